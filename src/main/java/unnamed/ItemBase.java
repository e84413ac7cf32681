/*
 * Base for items whose vertices are turned into world coordinates, either rigidly by a single root
 * bone or as a weighted blend of several bones. computeVertices reads the vertices, the bone
 * indices and an optional deform array from a VertexSource. It writes x/y pairs into a
 * caller-owned output array at a chosen offset and stride. Each instance also takes a sequential
 * id from a synchronized static counter and packs it into hashBits.
 */
package unnamed;

import com.badlogic.gdx.utils.FloatArray;

public abstract class ItemBase extends unnamed.NamedItem2
{
    float[] vertices;
    int[] boneIndices;

    int index;

    /**
     * Fixed at construction; holds the low 16 bits of the sequential id, shifted left by 11.
     */
    private final int hashBits;

    /**
     * Defaults to this item itself until setRoot replaces it.
     */
    ItemBase root = this;

    public ItemBase(String name)
    {
        super(name);

        hashBits = (nextId() & 0xFFFF) << 11;
    }

    /**
     * start and count are in float units, two per vertex. Output pairs land at offset,
     * offset+stride and so on. Weighted data stores, for each vertex, a bone count followed by
     * that many indices, plus three floats (x, y, weight) per influence.
     */
    public void computeVertices(VertexSource source, int start, int count, float[] worldVertices, int offset, int stride)
    {
        int v = offset;

        // Exclusive end of the output range. For example, offset 0, count 8 and stride 2 give 8,
        // so four vertices are written.
        final int verticesLength = offset + (count >> 1) * stride;

        SpriteState spriteDrawable = source.getSpriteState();
        FloatArray deformArray = source.getDeformVertices();

        float[] vertices = this.vertices;
        int[] bones = this.boneIndices;

        if (bones == null)
        {
            // Unweighted: transform every vertex by the root bone only
            if (deformArray.size > 0) vertices = deformArray.items;
            // Applies the root bone's 2x2 world matrix plus its translation: worldX = vx*a + vy*b
            // + x.
            unnamed.ActionGroup bone = source.getRootBone();

            float x = bone.getWorldX();
            float y = bone.getWorldY();

            float a = bone.getWorldM00();
            float b = bone.getWorldM01();
            float c = bone.getWorldM10();
            float d = bone.getWorldM11();

            for (int w = start, o = v, oEnd = verticesLength; o < oEnd; w += 2, o += stride)
            {
                float vx = vertices[w], vy = vertices[w + 1];
                worldVertices[o] = vx * a + vy * b + x;
                worldVertices[o + 1] = vx * c + vy * d + y;
            }
            return;
        }

        // Skip the bone entries of vertices before start; each entry is a count followed by bone indices
        int v2 = 0;
        int skip = 0;

        // Walks the variable-length bone entries of the skipped vertices. For example, start 4
        // with bones [2,p,q,1,r,...] leaves v2 at 5 and skip at 3, so reading resumes at
        // vertices[9].
        for (int i = 0; i < start; i += 2)
        {
            int n = bones[v2];
            v2 += n + 1;
            skip += n;
        }

        Object[] skeletonBones = spriteDrawable.getBones().items;
        if (deformArray.size == 0)
        {
            // Each vertex sums every influence's transformed position, scaled by its weight; the
            // weights are used exactly as stored.
            for (int w = skip * 3, b = v, bEnd = verticesLength; b < bEnd; b += stride)
            {
                int n = v2 + 1;
                int nn = n + bones[v2];
                float wx = 0, wy = 0;
                for (; n < nn; n++)
                {
                    unnamed.ActionGroup bone = (unnamed.ActionGroup)skeletonBones[bones[n]];
                    float vx = vertices[w], vy = vertices[w + 1], weight = vertices[w + 2];
                    wx += (vx * bone.getWorldM00() + vy * bone.getWorldM01() + bone.getWorldX()) * weight;
                    wy += (vx * bone.getWorldM10() + vy * bone.getWorldM11() + bone.getWorldY()) * weight;
                    w += 3;
                }
                // Moves v2 past this vertex's indices so that it points at the next vertex's bone
                // count.
                v2 = n;
                worldVertices[b] = wx;
                worldVertices[b + 1] = wy;
            }
        }
        else
        {
            float[] deform = deformArray.items;

            // The deform array holds two floats per influence, so its cursor dd starts at skip*2
            // while w starts at skip*3.
            for (
                int w = skip * 3, dd = skip << 1, b = v, bEnd = verticesLength;
                b < bEnd; b += stride)
            {
                int n = v2 + 1;
                int nn = n + bones[v2];
                float wx = 0, wy = 0;

                for (; n < nn; n++)
                {
                    unnamed.ActionGroup bone = (unnamed.ActionGroup)skeletonBones[bones[n]];
                    // Deform offsets are added to the bind-pose position before the bone
                    // transform, not after.
                    float vx = vertices[w] + deform[dd], vy = vertices[w + 1] + deform[dd + 1], weight = vertices[w + 2];
                    wx += (vx * bone.getWorldM00() + vy * bone.getWorldM01() + bone.getWorldX()) * weight;
                    wy += (vx * bone.getWorldM10() + vy * bone.getWorldM11() + bone.getWorldY()) * weight;
                    w += 3;
                    dd += 2;
                }
                worldVertices[b] = wx;
                worldVertices[b + 1] = wy;
                v2 = n;
            }
        }
    }

    public ItemBase getRoot()
    {
        return root;
    }

    public void setRoot(ItemBase root)
    {
        this.root = root;
    }

    public int[] getBoneIndices()
    {
        return boneIndices;
    }

    public void setBoneIndices(int[] boneIndices)
    {
        this.boneIndices = boneIndices;
    }

    public float[] getVertices()
    {
        return vertices;
    }

    public void setVertices(float[] vertices)
    {
        this.vertices = vertices;
    }

    public int getIndex()
    {
        return this.index;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public int getHashBits()
    {
        return this.hashBits;
    }

    private static int idCounter = 0;
    /**
     * Synchronized so that items built concurrently get distinct ids; the value packed into
     * hashBits repeats every 65536 ids because of the 0xFFFF mask.
     */
    private static synchronized int nextId()
    {
        return idCounter++;
    }
}
