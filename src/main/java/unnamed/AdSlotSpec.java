/*
 * Fixed-at-construction holder for a slot name plus its integer width and height.
 */
package unnamed;

class AdSlotSpec {
    public final String name;
    public final int width;
    public final int height;

    public AdSlotSpec(String name, int width, int height) {

        this.name = name;
        this.width = width;
        this.height = height;
    }


}
