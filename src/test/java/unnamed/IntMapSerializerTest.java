/*
 * Builds an IntMap holding a list, a null and the map itself, writes it through CsvContext's
 * IntMap writer and compares the exact text.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.utils.IntMap;

import java.util.Arrays;

import org.junit.Test;

/** The fastjson-style serializer writes a libGDX IntMap: int keys as names, nulls dropped, cycles as references. */
public class IntMapSerializerTest {

    @Test
    public void writesEntriesDropsNullAndRefersToItself() throws Exception {
        IntMap<Object> map = new IntMap<>();
        map.put(3, Arrays.asList(1, "x"));
        map.put(6, null);
        // The self entry makes a cycle, which the expected output writes as a reference to the
        // root instead of recursing.
        map.put(8, map);
        CsvContext out = new CsvContext();
        out.getObjectWriter(IntMap.class).write2(out, map, null, null);
        assertEquals("{\"3\":[1,\"x\"],\"8\":{\"$ref\":\"@\"}}", out.getWriter().toString());
    }
}
