/*
 * Handles press, release and cancel for a scene node: it switches the node's "button" animation
 * state, scales the node or darkens its children, and fires click listeners. startAnimation binds
 * the "title" and "icon" children and reads mode, text, value and controllerMode from the item's
 * button data. applyStyle then reads the long-touch settings and the controller page and action.
 * Touch handlers can reject a press before any effect runs. With long touch, a click fires on
 * press and then repeats until release, cancel or focus loss; without it, the click fires on
 * release, after the parent's controller page may have been set to this button's action.
 */
package com.ui;

import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.SnapshotArray;

import unnamed.Actions;
import unnamed.Action;

public class Button extends SceneNode implements InputListener
{
    public TextField title;

    public SceneNode icon;
    private SnapshotArray<ClickListener> clickListeners;

    private Action longTouchTween;
    /**
     * Counts the clicks fired during the current long press: it is set to 1 on press and raised by
     * each repeat tick.
     */
    private int pressCount = 0;

    private String textKey;
    UiManager.TextEntry pageHandler;

    private ViewAnimator.ControllerListener controllerListener;
    /**
     * -1 means unset; onTouchUp writes the parent's controller index only when both this field and
     * controllerAction are set.
     */
    private int controllerPage = -1;
    private int controllerAction = -1;
    /**
     * 2 scales the node to value on press and back to 1 on release; 1 gives every child the "dark"
     * shader while pressed.
     */
    private int mode;
    private String text;
    private float value;
    /**
     * 0 returns the state to "up" on release; 1 toggles between "down" and "up" on release; 2 sets
     * no state on touch and follows the parent's controller instead.
     */
    private int controllerMode = 0;
    private boolean longTouch = false;
    private float longTouchDelay = 0.3f;

    @Override
    public void startAnimation(ItemDef item) {
        super.startAnimation(item);

        if(childrenByName != null){
            if(childrenByName.containsKey("title")){
                title = ((TextField) childrenByName.get("title"));
            }

            if(childrenByName.containsKey("icon")){
                icon = childrenByName.get("icon");
            }
        }

        // A null typeData leaves the field defaults in place.
        ComponentData.ButtonData data = (ComponentData.ButtonData)item.componentData.typeData;
        if(data != null) {
            mode = data.mode;
            text = data.text;
            value = data.radius;
            controllerMode = data.iconIndex;
        }

        addTouchListener(this, true);
    }

    @Override
    public void applyStyle(UpdateContext context) {
        super.applyStyle(context);

        if(context.style != null)
        {
            // The style's "longTouch" number turns on repeating clicks and becomes the delay
            // before the first repeat.
            JsonValue longTouch = context.style.values.get("longTouch");
            if(longTouch != null)
            {
                this.longTouch = true;
                this.longTouchDelay = longTouch.asFloat();
            }
        }

        if(context.data == null)
            return;

        ButtonDataReader reader = (ButtonDataReader) context.data;

        controllerPage = reader.height;
        controllerAction = reader.index;
        // A width of 0 or less keeps the title's current font size.
        if(title != null && reader.width > 0)
            title.setFontSize(reader.width);
        if(reader.name != null)
            setTitle(reader.name);
        if(reader.regionName != null)
            onNameChanged(reader.regionName);
        // A flagged reader starts the button in the "down" state.
        if(reader.flagged){
            animation.setString("button", "down");
        }
    }

    @Override
    public void onActivate() {
        // Only controllerMode 2 subscribes, and only when the parent has controller constraints;
        // the listener is kept so onDispose can remove it.
        if(controllerMode == 2
                && parent.animation != null
                && parent.animation.constraints != null)
        {
            Button self = this;

            controllerListener = parent.animation.addControllerListener((SceneNode target, String name, int page, String cons, int block, boolean backward) -> {
                self.onControllerChange(target, name,page, cons,block, backward);
            });
        }
    }

    @Override
    public void onTouchDragged(TouchPoint touch) {

    }

    /**
     * Example: with controllerPage 3 and controllerAction 1, a change on page 3 to block 1 shows
     * "down" and a change to block 2 shows "up"; changes on other pages are ignored.
     */
    private void onControllerChange(SceneNode target, String name, int page, String cons, int block, boolean backward) {
        if(page == controllerPage)
        {
            if(animation != null && animation.constraints != null) {
                if(controllerAction == block)
                    animation.setString("button","down");
                else
                    animation.setString("button","up");
            }
        }
    }

    @Override
    public boolean onTouchDown(TouchPoint touch) {
        // Handlers are asked in order, and the first false rejects the press with no scaling,
        // state change or click; a null list accepts every press.
        if(touchHandlers != null) {
            boolean accept = true;

            Object[] items = touchHandlers.begin();
            int n = touchHandlers.size;
            for (int i = 0; i < n; i++)
            {
                Object it = items[i];
                if(!((TouchHandler)it).handle(this, touch))
                {
                    accept = false;
                    break;
                }
            }

            // end() runs before the early return so the snapshot taken by begin() is always
            // released.
            touchHandlers.end();
            if(!accept)
                return false;
        }

        if(mode == 2) {
            applyValue(value);
            if(text != null && !text.isEmpty())
                uiManager.assetLoader.playSound(text);
        }
        else if(mode == 1)
            for(int i = 0;i < children.size; i++)
                children.items[i].setShaderByName("dark");

        // Modes 1 and 2 set their state elsewhere: mode 1 on release, mode 2 from the parent's
        // controller.
        if(controllerMode != 1
                && controllerMode != 2
                && animation != null && animation.constraints != null)
            animation.setString("button", "down");

        if(this.longTouch)
        {
            // Drops any earlier repeat so only one runs at a time.
            if(longTouchTween != null) {
                detachEffect(longTouchTween);
                longTouchTween = null;
            }

            // The first click fires at once; the callback then runs after longTouchDelay and
            // repeats until it is detached.
            pressCount = 1;
            fireClickListeners();
            Button self = this;
            // repeats the click while the button stays pressed
            longTouchTween = attachEffect(Actions.callback(() -> {self.onRepeatTick();})).setDuration(longTouchDelay).setRepeat(-1);
        }
        return true;
    }

    /**
     * After the first tick the duration shrinks to 0.05; with a 0.3 delay, clicks come at press,
     * at 0.3, then every 0.05, while pressCount counts 1, 2, 3 and so on.
     */
    private void onRepeatTick() {
        pressCount++;
        if(longTouch && longTouchTween != null)
        {
            longTouchTween.setDuration(0.05f);
            fireClickListeners();
        }
    }

    void fireClickListeners()
    {
        // A click may dispose this button (a page's close), which drops clickListeners.
        SnapshotArray<ClickListener> listeners = clickListeners;
        if(listeners != null)
        {
            Object[] array = listeners.begin();
            for(int i = 0,n = listeners.size; i < n; i++)
                ((ClickListener)array[i]).onClick(this);
            listeners.end();
        }
    }

    @Override
    public void onTouchUp(TouchPoint touch) {

        // Undoes the press effect: scale goes back to 1 and the children's shader is set to
        // "null".
        if(mode == 2)
            applyValue(1);
        else if(mode == 1)
            for(int i = 0;i < children.size; i++)
                children.items[i].setShaderByName("null");

        if(controllerMode == 0) {
            if(animation != null && animation.constraints != null)
                animation.setString("button", "up");
        }
        else if(controllerMode == 1) {
            if(animation != null && animation.constraints != null){
                // Toggle: any name other than "down" or "up" is left unchanged.
                String current = animation.getName("button");
                if(current.equals("down"))
                    animation.setString("button", "up");
                else if(current.equals("up"))
                    animation.setString("button", "down");

            }
        }

        // The animation check guards the toggle branch, which reads this node's own state.
        if(controllerAction != -1 && controllerPage != -1 && parent != null && parent.animation != null
                && (controllerMode != 1 || animation != null))
        {
            // In toggle mode the page index follows the new state: 1 when now "down", 0 when "up".
            if(controllerMode == 1)
            {
                String current = animation.getName("button");
                parent.animation.setIndex(controllerPage, current.equals("down") ? 1 : 0);
            }
            else
                parent.animation.setIndex(controllerPage, controllerAction);
        }

        // Long-touch clicks have already fired, so release only stops the repeats; otherwise the
        // single click fires here, after the controller update.
        if(longTouch)
        {
            if(longTouchTween != null){
                detachEffect(longTouchTween);
                longTouchTween = null;
            }
        }
        else
        {
            SnapshotArray<ClickListener> listeners = clickListeners;
            if(listeners != null)
            {
                Object[] array = listeners.begin();
                for(int i = 0,n = listeners.size; i < n; i++)
                    ((ClickListener)array[i]).onClick(this);
                listeners.end();
            }
        }
    }

    void applyValue(float value) {
        // Writes only on change, and bumps version so the transform is seen as changed.
        if(transform.sizeScale != value)
        {
            transform.sizeScale = value;
            transform.mode = 1;
            transform.version++;
        }
    }

    @Override
    public void onTouchCancelled(TouchPoint touch) {

        // Cancel restores the look as release does, but it fires no click, sets no controller
        // index and does not toggle in mode 1.
        if(mode == 2)
            applyValue(1);
        else if(mode == 1)
            for(int i = 0;i < children.size; i++)
                children.items[i].setShaderByName("null");

        if(controllerMode == 0) {
            if(animation != null && animation.constraints != null)
                animation.setString("button", "up");
        }

        if(longTouchTween != null){
            detachEffect(longTouchTween);
            longTouchTween = null;
        }
    }

    public ClickListener addClickListener(ClickListener listener)
    {
        // Created on first use as an ordered array.
        if(clickListeners == null)
            clickListeners = new SnapshotArray(true, 4, ClickListener.class);
        clickListeners.add(listener);
        return listener;
    }

    @Override
    public void setTitle(String text) {
        if(title != null) {
            title.setText(text);
            // With a text entry attached, the new text becomes textKey and the entry is applied
            // again, so a localized lookup may replace the shown text.
            if(pageHandler != null) {
                textKey = text;
                handleEvent(pageHandler, false);
            }
        }
    }

    public String getTitleText() {
        return title != null ? title.detach() : null;
    }

    @Override
    public void onNameChanged(String name) {
        if(icon != null && name != null)
            icon.onNameChanged(name);
    }

    @Override
    public String getText() {
        return icon != null ? icon.getText() : null;
    }

    @Override
    protected void onDispose() {
        // The listener is removed only if the parent still has constraints, but the reference is
        // cleared either way.
        if(controllerListener != null)
        {
            if(parent.animation != null && parent.animation.constraints != null)
                parent.animation.removeControllerListener(controllerListener);
            controllerListener = null;
        }
        super.onDispose();
        // Cleared after super.onDispose; fireClickListeners keeps its own local copy, so a click
        // that disposes this button does not break the loop.
        clickListeners = null;
    }

    @Override
    public boolean handleEvent(UiManager.TextEntry entry, boolean forward) {
        // A null entry reuses the stored one; a non-null entry is stored and the widget item is
        // registered.
        if(entry == null)
            entry = pageHandler;
        else {
            pageHandler = entry;
            registerWidgetItem();
        }

        if(entry != null && title != null) {
            String language = uiManager.getLanguage();
            // The text defaults to the entry's value for the current language; entry modes 1 and 2
            // may replace it with the commonMeta text for textKey.
            String text = entry.attributes.get(language);

            if((entry.mode == 1 || entry.mode == 2))
            {
                if(uiManager.commonMeta != null && textKey != null)
                {
                    ObjectMap<String, String> langText = uiManager.commonMeta.get(textKey);
                    if(langText != null && langText.containsKey(language))
                        text = langText.get(language);
                }
            }

            if(text != null)
            {
                // Example: mode 0 calls setTextKey and stores the text as rawText and textKey;
                // mode 1 only calls setTextKey; mode 12 only stores it; mode 2 does neither. Any
                // found text returns true.
                if(entry.mode != 2 && entry.mode != 12)
                    title.setTextKey(uiManager.getCommonText());
                if(entry.mode == 0 || entry.mode == 12)
                    title.rawText = textKey = text;
                title.text = null;
                title.setRawText(text);
                return true;
            }
        }
        return false;
    }

    @Override
    public void setFocus(boolean value) {
        super.setFocus(value);

        // Losing focus stops the repeating clicks.
        if(!value && longTouchTween != null)
        {
            detachEffect(longTouchTween);
            longTouchTween = null;
        }
    }

    public void enableLongTouch() {
        setLongTouch(0.3f);
    }

    public void setLongTouch(float delay){
        longTouch = true;
        longTouchDelay = delay;
    }

    public interface ClickListener
    {
        void onClick(Button button);
    }

    public interface TouchHandler
    {
        /**
         * Returning false rejects the press.
         */
        boolean  handle(Button button, TouchPoint touch);
    }

    private SnapshotArray<Button.TouchHandler> touchHandlers;
}
