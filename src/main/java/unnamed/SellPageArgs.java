/*
 * Plain argument holder for the commander sell page; whoever opens the page sets its public
 * fields.
 */
package unnamed;

/**
 * What the commander sell page opens with: the commander, its slot, the buff shown and the
 * commander screen whose helper sells it.
 */
public class SellPageArgs {
    public int commanderId;
    public int sellIndex;
    public ManagerBuffHelper.SlotItem buffInfo;
    public CommanderScreen context;
}
