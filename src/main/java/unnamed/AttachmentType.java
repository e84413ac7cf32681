/*
 * Enumerates attachment kinds; VALUES holds one cached values() array.
 */
package unnamed;

public enum AttachmentType {

	region, boundingbox, mesh, linkedmesh, path, point, clipping;

	public static final AttachmentType[] VALUES = values();
}
