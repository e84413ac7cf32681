/*
 * Collects one adapter per field token of a class, each created through a `TypeRegistry`. The
 * adapters are kept both in declaration order and in an identity map keyed by the interned field
 * name. The constructor then builds a second list in method-token order by looking each method
 * name up in that map. Since keys compare by reference, every lookup must use an interned string.
 */
package unnamed;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class BindingRegistry implements ConfigProvider {
    /**
     * An `IdentityHashMap` matches keys by reference, so names are interned both before they are
     * stored and before they are looked up.
     */
    private final Map<String, BaseTypeAdapter> entriesByName;
    private final List<BaseTypeAdapter> entries;
    private final Class<?> targetClass;
    private final List<BaseTypeAdapter> orderedEntries;
    private TypeDescriptor descriptor;
    
    public BindingRegistry(final TypeRegistry context, final Class<?> clazz, final Type type) {
        this.entriesByName = new IdentityHashMap<String, BaseTypeAdapter>();
        this.entries = new ArrayList<BaseTypeAdapter>();
        this.orderedEntries = new ArrayList<BaseTypeAdapter>();
        this.targetClass = clazz;
        this.descriptor = TypeDescriptor.of(clazz, type);
        for (final TypeToken containedField : this.descriptor.getFieldTokens()) {
            this.registerEntry(context, clazz, containedField);
        }
        for (final TypeToken containedMethod : this.descriptor.getMethodTokens()) {
            // A method name with no field of the same name makes `get` return null, and that null
            // is added to the list.
            this.orderedEntries.add(this.entriesByName.get(containedMethod.getName().intern()));
        }
    }
    
    public BindingRegistry(final TypeRegistry context, final Class<?> initialImplementedTypeFrame) {
        // The type defaults to the raw class itself.
        this(context, initialImplementedTypeFrame, initialImplementedTypeFrame);
    }
    
    public Map<String, BaseTypeAdapter> getEntriesByName() {
        return this.entriesByName;
    }
    
    private void registerEntry(final TypeRegistry context, final Class<?> contextRawType, final TypeToken type) {
        final String fieldName = type.getName().intern();
        final BaseTypeAdapter entry = this.createEntry(context, contextRawType, type);
        // If a name repeats, the map keeps the later adapter while `entries` keeps both.
        this.entriesByName.put(fieldName, entry);
        this.entries.add(entry);
    }
    
    public BaseTypeAdapter createEntry(final TypeRegistry reg, final Class<?> contextRawType, final TypeToken type) {
        return reg.createEntry(reg, contextRawType, type);
    }
}
