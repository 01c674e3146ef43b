/* Stand-in for the Firebase Realtime Database client: a value read at one path of the tree. */
package com.google.firebase.database;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private static final ObjectMapper MAPPER =
            new ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

    private final List<String> path;
    private final Object value;

    DataSnapshot(List<String> path, Object value) {
        this.path = path;
        this.value = value;
    }

    public DataSnapshot child(String pathString) {
        List<String> childPath = DatabaseReference.append(path, pathString);
        return new DataSnapshot(childPath, FirebaseDatabase.valueAt(value, childPath.subList(path.size(), childPath.size())));
    }

    /** A String, number or Boolean for a leaf, a key-ordered Map for a node, null where nothing is. */
    public Object getValue() {
        return value;
    }

    /** Maps the node's children onto the class's fields; children without a field are ignored. */
    public <T> T getValue(Class<T> valueType) {
        return value == null ? null : MAPPER.convertValue(value, valueType);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Object key : ((Map<?, ?>) value).keySet()) {
                children.add(child((String) key));
            }
        }
        return children;
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }
}
