/*
 * Shows a brief buff-obtained tip window that plays a sound and closes itself two seconds after
 * opening. setArgs must run before onOpen: it reads the tab type from args[0] and, for type 4, a
 * buff index from args[1]. onOpen then uses these to pick the animation tab and to set the tab on
 * two icon nodes.
 */
package unnamed;

import com.ui.SceneNode;

public class BuffTipsPage extends com.ui.BaseWindow 
{

    private SceneNode icon1;
    private SceneNode icon2;

    private GameSession resources;
    private SceneManager effects;
    private com.norrivex.risk.army.ArmyManager armyManager;
    private com.norrivex.risk.army.ArmyScreen view;

    private int tabType;
    private int buffIndex;

    public BuffTipsPage()
    {
        loadLayout("buff/buff获得提示");

        // The cast requires game to be an ArmyScreen; any other type throws ClassCastException
        // here.
        view = (com.norrivex.risk.army.ArmyScreen)game;
        armyManager = view.armyManager;
        effects = armyManager.sceneManager;
        resources = armyManager.gameSession;
    }

    @Override
    public void setArgs(Object[] args)
    {
        super.setArgs(args);

        // args[0] must be an Integer; other tab types read no further arguments.
        tabType = (int)args[0];

        if (tabType == 4)
        {
            buffIndex = (int)args[1];
        }
    }

    @Override
    protected void onOpen() 
    {
        setBackground(findChild(new String[]{"bg"}));

        animation.setString("tab", "buuf_" + tabType);
        if (tabType == 4)
        {
            icon1 = findChild(new String[]{"m_buff4_icon1"});
            icon2 = findChild(new String[]{"m_buff4_icon2"});
            // The icons are looked up only for type 4; for other types icon1 and icon2 stay null,
            // so initIcons must not be called.
            initIcons();
        }
        
        game.assetLoader.playSound("common/sound/sound_buff_tips");
        // 2 秒后自动关闭
        addAction(Actions.delay(2.0F, () -> onOpenComplete()));
    }

    private void onOpenComplete()
    {
        close();
    }

    private void initIcons()
    {
        icon1.animation.setString("tab", "" + buffIndex);
        icon2.animation.setString("tab", "" + buffIndex);
    }

    @Override
    protected void onHide() {
        super.onHide();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDispose() 
    {
        
    }
}
