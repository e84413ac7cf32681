/*
 * Factory that opens table, group, list and bar views by identifier; item views also take the
 * parent identifier.
 */
package unnamed;

public interface UiViewFactory {
   TableView openTable(AssetContext assetContext, String viewId);

   GroupView openGroup(AssetContext ctx, String viewId);

   GroupItemView openGroupItem(AssetContext ctx, String groupId, String viewId);

   HighlightableItem openList(AssetContext ctx, String listId);

   BarView openBar(AssetContext ctx, String barId);

   BarItemView openBarItem(AssetContext ctx, String barId, String id);
}
