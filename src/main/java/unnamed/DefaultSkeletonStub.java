/*
 * Package-private subclass of UnusedMarker that adds no members.
 */
package unnamed;

class DefaultSkeletonStub extends UnusedMarker {

}
