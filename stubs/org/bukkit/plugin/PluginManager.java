// Stand-in for Bukkit's PluginManager.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private final Map<Method, Listener> handlers = new HashMap<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method m : listener.getClass().getMethods()) {
            if (m.isAnnotationPresent(EventHandler.class)) handlers.put(m, listener);
        }
    }

    public void callEvent(Object event) throws Exception {
        for (Method m : handlers.keySet()) {
            // Unlike Bukkit, priority is ignored and a handler's exception propagates instead of
            // being logged.
            if (m.getParameterTypes()[0].isInstance(event)) m.invoke(handlers.get(m), event);
        }
    }
}
