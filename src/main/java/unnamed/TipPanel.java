/*
 * Scene panel that shows a single line of tip text using a fixed style. It keeps that text
 * available as a public field.
 */
package unnamed;

import com.ui.SceneNode;

/**
 * A short text tip shown over the main scene; MainScene keeps one and disposes of it when the
 * next tip comes.
 */
public class TipPanel extends SceneNode {

    public final String text;

    public TipPanel(String text) {
        this.text = text;
        // The style is applied first, then the fixed name "tipPanel" that the panel is found by,
        // and then the title text.
        setStyleByName("main/提示");
        setName("tipPanel");
        setTitle(text);
    }
}
