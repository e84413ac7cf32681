/*
 * Shop list node that takes its style from a named layout and reads its items from a ShopModel
 * when constructed. On attach it lays out one ShopItemView per item in a three-column grid. The
 * grid container is found when the layout JSON loads, so layoutItems depends on onJsonLoaded
 * having run before onAttach. Detaching removes this node's listeners from the ArmyManager.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.ui.SceneNode;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ArmyScreen;

public class ShopListPanel2 extends SceneNode {
    private SceneNode itemList;
    com.norrivex.risk.army.ArmyScreen context;
    private ArmyManager armyManager;
    private ShopModel shopModel;
    private Array<ShopModel.Item> items;


    public ShopListPanel2(ShopModel shopModel) {
        setStyleByName("shop/列表_购买钻石");
        context = (ArmyScreen) this.uiManager;
        armyManager = context.armyManager;
        this.shopModel = shopModel;
        loadItems();
    }


    private void loadItems() {
        items = shopModel.getItems();
    }

    private void layoutItems() {
        for (int i = 0; i < items.size; i++) {
            ShopModel.Item item = items.get(i);
            ShopItemView view = new ShopItemView();
            view.init(shopModel, 2, item);
            int line = i / 3;
            // line == i holds only at i = 0, so the column is i modulo 3. Item 4 lands in row 1,
            // column 1, at x = width + 20 and y = height + 40.
            int column = line == i ? 0 : i - line * 3;
            view.setX(column * view.getWidth() + column * 20);
            view.setY(line * (view.getHeight() + 40));
            itemList.addChild(view);
        }
    }

    @Override
    protected void onJsonLoaded(JsonValue data) {
        super.onJsonLoaded(data);
        itemList = findChild(new String[]{"m_list"});
    }

    @Override
    public void notifyPositionListeners() {
        super.notifyPositionListeners();
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        detach();
        buildHeader();
        buildBackground();
        layoutItems();


    }

    @Override
    protected void onDetach() {
        super.onDetach();
        armyManager.removeListeners(this);
    }

    @Override
    public void act(float deltaSeconds) {
        super.act(deltaSeconds);
    }


    private void buildHeader() {

    }

    private void detach() {

    }

    private void buildBackground() {

    }
}
