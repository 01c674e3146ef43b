/*
 * Stand-in for the Firebase Realtime Database client, which no registry here serves: client and
 * server in one, holding a single tree in memory, with only the members the app calls.
 */
package com.google.firebase.database;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /** Never changed in place: a write builds new maps along its path, so an old root stays as it was. */
    private Object root;
    private final List<Map.Entry<List<String>, ValueEventListener>> listeners = new ArrayList<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, DatabaseReference.append(new ArrayList<>(), path));
    }

    void listen(List<String> path, ValueEventListener listener) {
        listeners.add(new SimpleEntry<>(path, listener));
        listener.onDataChange(new DataSnapshot(path, valueAt(root, path)));
    }

    void unlisten(ValueEventListener listener) {
        listeners.removeIf(entry -> entry.getValue() == listener);
    }

    /** Tells each listener whose value the write changed: one at, above or below the path. */
    void write(List<String> path, Object value) {
        Object old = root;
        root = with(root, path, 0, normalize(value));
        for (Map.Entry<List<String>, ValueEventListener> entry : new ArrayList<>(listeners)) {
            Object now = valueAt(root, entry.getKey());
            if (!Objects.equals(valueAt(old, entry.getKey()), now)) {
                entry.getValue().onDataChange(new DataSnapshot(entry.getKey(), now));
            }
        }
    }

    static Object valueAt(Object node, List<String> path) {
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    private static Object with(Object node, List<String> path, int depth, Object value) {
        if (depth == path.size()) {
            return value;
        }
        Map<String, Object> map = new TreeMap<>();
        if (node instanceof Map) {
            map.putAll((Map<String, Object>) node);
        }
        String key = path.get(depth);
        Object child = with(map.get(key), path, depth + 1, value);
        if (child == null) {
            map.remove(key);
        } else {
            map.put(key, child);
        }
        return map.isEmpty() ? null : map;
    }

    /** Maps become key-ordered nodes; null children and empty nodes are dropped. */
    private static Object normalize(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> map = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            Object child = normalize(entry.getValue());
            if (child != null) {
                map.put(String.valueOf(entry.getKey()), child);
            }
        }
        return map.isEmpty() ? null : map;
    }
}
