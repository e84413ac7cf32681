package unnamed;

import com.ui.SceneNode;

/**
 * The main scene's header (m_headerLayer): gold, diamond and feed counters and the header
 * buttons.
 */
public class HeaderLayer extends SceneNode {
}
