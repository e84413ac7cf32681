/*
 * Version, upgrade and session facts are exposed beside the assembled ParamMap.
 */
package unnamed;

/**
 * Gives the basic stats parameters and the app facts they are made of.
 */
public interface ParamSource {
    String getVersionName();

    int getVersionCode();

    ParamMap getParams();

    boolean getIsUpgradeUser();

    int getSessionIndex();
}
