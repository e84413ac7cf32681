/*
 * Lays out child nodes inside one inner content node and scrolls that content by touch drags,
 * desktop wheel events or timed move actions. There are five layouts: single row, single column,
 * horizontal flow, vertical flow and pages. applyStyle reads a decoded style record into padding,
 * spacing, alignment and scroll mode, creates children from its regions and calls relayout.
 * relayout positions the children, then updateBounds measures the content and
 * updateChildVisibility culls children outside the pane. Touch and wheel handlers write per-axis
 * ScrollAxis targets, and each update runs stepScroll to turn those into eased, bounded offsets
 * and notify ScrollListeners. In paged mode, releasing a touch picks a page and starts pageTween,
 * which update advances until it finishes.
 */
package com.ui;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Array;

import unnamed.Action;
import unnamed.Actions;
import unnamed.Easing;

public class LayoutScrollPane extends SceneNode implements UiManager.TouchListener, InputListener {
    private VerticalAlign verticalAlign;
    private AlignType align;
    private ScrollConfig scrollConfig;
    private boolean fillSize;
    /**
     * Selects the relayout branch; SingleColumn until applyStyle replaces it.
     */
    Direction layoutType;
    private Visibility scrollMode;
    private boolean springing;
    /**
     * Page last chosen by onTouchUp, already clamped to the page range.
     */
    private int pageIndex;
    /**
     * A value of 0 means no count limit, so flow and page layouts wrap only when the next item
     * would overflow.
     */
    private short itemsPerRow;
    private short itemsPerColumn;
    /**
     * One reusable move action of 0.3 with QuadOut easing; state 0 means idle, and any other state
     * makes update advance it.
     */
    private Action pageTween;
    private Array<ScrollListener> scrollListeners;

    float paddingTop;
    float paddingLeft;
    float paddingRight;
    float paddingBottom;
    int spacingX;
    int spacingY;
    /**
     * Set by updateBounds and read by stepScroll as the scroll extent; never smaller than the pane
     * itself.
     */
    float contentWidth;
    float contentHeight;
    /**
     * Scissor rectangle rebuilt in draw only when a redraw is flagged, and reused on other frames.
     */
    Rectangle viewRect;

    /**
     * Set by markClean when the transform version moves, so draw recomputes viewRect on the next
     * frame.
     */
    private boolean redrawNeeded;
    /**
     * True from touch-down until touch-up or cancel; while set, stepScroll follows the finger and
     * skips inertia.
     */
    private boolean dragging;
    private boolean animating;

    private ScrollAxis scrollX;
    private ScrollAxis scrollY;
    private boolean touchActive;
    private boolean scrolling;
    /**
     * Scales both the inertia decay and the edge spring in stepScroll; at the default 1.0 the
     * decay rate is 2.5/1 + 5 = 7.5 and the spring rate is 40 - 30 = 10.
     */
    private float friction;
    /**
     * update sets this to true before stepping, and stepScroll clears it while an axis is still
     * moving; if it stays true, scrolling stops.
     */
    private boolean atEdge;
    /**
     * When false, dragging past either end pins the content at the limit instead of letting it
     * stretch.
     */
    private boolean bounce;
    private boolean clipContent;
    private boolean cullEnabled;
    private boolean paged;
    /**
     * Written only by the Pagination layout, so it stays 0 for other layouts.
     */
    private int pageCount;
    private boolean enabled;
    /**
     * Every item is a child of this node, and its position is the scroll offset; moving it scrolls
     * all items together.
     */
    private SceneNode content;

    public LayoutScrollPane() {
        this.paddingTop = 0f;
        this.paddingBottom = 0f;
        this.paddingLeft = 0f;
        this.paddingRight = 0f;
        this.spacingX = 0;
        this.spacingY = 0;
        this.layoutType = Direction.SingleColumn;
        this.viewRect = new Rectangle(0f, 0f, 0f, 0f);
        this.redrawNeeded = true;
        this.dragging = false;
        this.scrollX = new ScrollAxis();
        this.scrollY = new ScrollAxis();
        this.touchActive = false;
        this.scrolling = false;
        this.friction = 1.0f;
        this.atEdge = false;
        this.bounce = true;
        this.clipContent = true;
        this.cullEnabled = true;
        this.paged = false;
        this.pageCount = 0;
        this.enabled = true;
        this.content = new SceneNode();
        // Built once and retargeted on each paged release instead of a new action being created.
        this.pageTween = Actions.moveTo(0.3F, 0.0F, 0.0F, Easing.QuadOut);
        // The content node is the pane's first child, and draw clips it as a whole.
        this.addChild(this.content);
    }

    @Override
    public boolean onScroll(int button) {
        if (!this.enabled) {
            return false;
        } else {
            Vector2 unprojectedPoint = new Vector2((float)Gdx.input.getX(), (float)Gdx.input.getY());
            // Input coordinates are in screen space, so they are converted into UI space before
            // the hit test against this pane.
            uiManager.viewport.unproject(unprojectedPoint);
            if (this.hit(unprojectedPoint.x, unprojectedPoint.y)) {
                this.scrollX.touchStart = this.content.transform.x;
                this.scrollY.touchStart = this.content.transform.y;
                this.scrollX.targetOffset = this.content.transform.x + (float)(button * 10);
                this.scrollY.targetOffset = this.content.transform.y + (float)(button * 10);
                this.animating = true;
                this.scrolling = true;
                this.scrollX.velocity = (float)(button * 10);
                this.scrollY.velocity = (float)(button * 10);
                // Clearing dragging lets stepScroll run its inertia path, so the wheel step keeps
                // gliding and decays.
                this.dragging = false;
                this.registerLayout();
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    protected void onAttach() {
        // The touch listener is always registered, and the wheel listener below only on desktop;
        // onDispose removes the wheel listener under the same check.
        this.addTouchListener(this, true);
        // applyStyle ran before the touch point existed: only a list in Scroll mode takes touches
        this.setFocus(this.scrollMode == Visibility.Scroll);
        TouchRouter.scrollPaneAttached = true;
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            uiManager.addScrollListener((UiManager.TouchListener)this);
        }

    }

    @Override
    protected void onDispose() {
        super.onDispose();
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            uiManager.removeScrollListener((UiManager.TouchListener)this);
        }

    }

    @Override
    void applyStyle(UpdateContext context) {
        super.applyStyle(context);
        // With no record attached, every constructor default is kept.
        if (context.data != null) {
            RecordDecoder tc = (RecordDecoder)context.data;
            if (tc.hasPadding) {
                this.paddingTop = tc.paddingTop;
                this.paddingLeft = tc.paddingLeft;
                this.paddingBottom = tc.paddingBottom;
                this.paddingRight = tc.paddingRight;
            }

            this.layoutType = tc.direction;
            this.spacingX = tc.xOffset;
            this.spacingY = tc.yOffset;
            this.scrollMode = tc.visibility;
            this.verticalAlign = tc.filter;
            this.align = tc.wrap;
            this.fillSize = tc.flipped;
            this.itemsPerColumn = tc.width;
            this.itemsPerRow = tc.height;
            // Only bounce reads tc.scroll when it is non-null.
            if (tc.scroll != null) {
                this.bounce = tc.scroll.visible;
            }

            // Only Scroll mode creates scrollConfig, and its existence is what lets update step
            // non-paged scrolling.
            if (this.scrollMode == Visibility.Scroll) {
                this.scrollConfig = new ScrollConfig();
                this.scrollConfig.direction = tc.scroll.axis;
                this.scrollConfig.height = tc.scroll.marginBottom;
                this.scrollConfig.width = tc.scroll.marginRight;
                this.scrollConfig.x = tc.scroll.marginLeft;
                this.scrollConfig.y = tc.scroll.marginTop;
                this.scrollConfig.snapEnabled = tc.scroll.stretchY;
                this.setFocus(true);
                this.paged = tc.scroll.centered;
                // Clipping is turned off when snapEnabled is set.
                this.clipContent = !this.scrollConfig.snapEnabled;
            } else {
                // Outside Scroll mode the pane clips only when the visibility is Hidden.
                this.clipContent = this.scrollMode == Visibility.Hidden;
                this.setFocus(false);
            }

            // Each region with a name becomes a child built by the package manager; regions
            // without a name are skipped.
            if (tc.regions != null) {
                for(int i = 0; i < tc.regions.length; ++i) {
                    RecordDecoder.Region scene = tc.regions[i];
                    if (scene.name != null) {
                        SceneNode child = uiManager.packageManager.createObject(scene.name);
                        if (scene.normalName != null) {
                            child.onNameChanged(scene.normalName);
                        }

                        if (scene.pageName != null) {
                            child.setTitle(scene.pageName);
                        }

                        this.content.addChild(child);
                    }
                }

                // relayout runs here only when the record has regions; otherwise positions wait
                // for the next addItem or refresh.
                this.relayout();
            }
        }

    }

    /**
     * Each call re-runs the full layout over every child, so adding n items one by one lays out n
     * times.
     */
    public SceneNode addItem(SceneNode child) {
        this.content.addChild(child);
        this.relayout();
        return child;
    }

    /**
     * Recomputes every child position from scratch for the current layoutType, then refreshes the
     * content bounds and culling; a layoutType outside the five handled values moves nothing.
     */
    public void relayout() {
        int i;
        if (this.layoutType == Direction.SingleRow) {
            // Items run left to right from paddingLeft, and the next one starts at the previous
            // right edge plus spacingX, so an item at 10 with width 50 and spacingX 5 puts the
            // next at 65.
            float xpos = this.paddingLeft;

            for(i = 0; i < this.content.children.size; ++i) {
                SceneNode child = this.content.children.items[i];
                if (this.fillSize) {
                    child.setHeight(this.transform.height);
                }

                float y = 0.0f;
                if (this.verticalAlign == VerticalAlign.Middle) {
                    y = Logger.alignCenterY(child, this.transform.height * 0.5f);
                } else if (this.verticalAlign == VerticalAlign.Bottom) {
                    y = Logger.alignBottom(child, this.transform.height);
                }

                // paddingTop is a floor for y, so Top alignment (y 0) with paddingTop 4 places the
                // item at 4.
                if (this.paddingTop > y) {
                    y = this.paddingTop;
                }

                Logger.setPosition(child, xpos, y);
                xpos = Logger.getRight(child) + (float)this.spacingX;
            }
        } else {
            float x1;
            if (this.layoutType == Direction.SingleColumn) {
                // Mirror of the row case: items stack downward, each starting at the previous
                // bottom plus spacingY, with paddingLeft as the floor for x.
                float ypos = this.paddingTop;

                for(i = 0; i < this.content.children.size; ++i) {
                    SceneNode child = this.content.children.items[i];
                    if (this.fillSize) {
                        child.setWidth(this.transform.width);
                    }

                    x1 = 0.0F;
                    if (this.align == AlignType.Center) {
                        x1 = Logger.alignCenterX(child, this.transform.width * 0.5F);
                    } else if (this.align == AlignType.Right) {
                        x1 = Logger.alignRight(child, this.transform.width);
                    }

                    if (this.paddingLeft > x1) {
                        x1 = this.paddingLeft;
                    }

                    Logger.setPosition(child, x1, ypos);
                    ypos = Logger.getBottom(child) + (float)this.spacingY;
                }
            } else {
                if (this.layoutType == Direction.FlowHorizontal) {
                    x1 = this.paddingLeft;
                    float y = this.paddingTop;
                    // The content's current x is added in the overflow test below, so the wrap
                    // point shifts with the scroll offset.
                    float bottom = this.content.transform.x;
                    Array<Array<SceneNode>> columns = new Array<>();
                    columns.add(new Array<SceneNode>());
                    float maxHeight = 0.0F;
                    float maxWidth = 0.0F;
                    // Counts the items already in the current row, starting at 1 for its first
                    // item.
                    int count = 1;

                    int j;
                    for(j = 0; j < this.content.children.size; ++j) {
                        SceneNode sn = this.content.children.items[j];
                        SceneNode old = null;
                        // The next item is looked ahead to decide whether it still fits; for the
                        // last item it stays null, so only the count limit can end that row.
                        if (j != this.content.children.size - 1) {
                            old = this.content.children.items[j + 1];
                        }

                        Logger.setPosition(sn, x1, y);
                        float h = Logger.getBottom(sn);
                        float w = Logger.getRight(sn);
                        if (h > maxHeight) {
                            maxHeight = h;
                        }

                        if (w > maxWidth) {
                            maxWidth = w;
                        }

                        // Wrap to a new row when the row limit is reached or the next item would overflow the width
                        if (count >= this.itemsPerRow && this.itemsPerRow != 0 || old != null && Logger.getRightAt(old, (float)this.spacingX + w + bottom) > this.transform.width) {
                            // The new row starts below the lowest bottom seen in any earlier row,
                            // not only in this row.
                            y = (float)this.spacingY + maxHeight;
                            x1 = this.paddingLeft;
                            // The item that triggers the wrap belongs to the row it ends; a fresh,
                            // empty row list is opened after it.
                            columns.peek().add(sn);
                            columns.add(new Array<SceneNode>());
                            count = 1;
                        } else {
                            columns.peek().add(sn);
                            ++count;
                            x1 = w + (float)this.spacingX;
                        }
                    }

                    // Alignment pass: each row is shifted right as one block by the free width.
                    // For widths 40 and 60 with spacingX 10 the row is 110 wide; in a pane of 200,
                    // Center shifts it by 45 and Right by 90.
                    if (this.align != AlignType.Left) {
                        for(j = 0; j < columns.size; ++j) {
                            Array<SceneNode> column = columns.get(j);
                            float totalWidth = 0.0F;

                            int i1;
                            for(i1 = 0; i1 < column.size; ++i1) {
                                totalWidth += column.get(i1).getWidth();
                                column.get(i1).getHeight();
                                if (i1 != column.size - 1) {
                                    totalWidth += (float)this.spacingX;
                                }
                            }

                            if (j != columns.size - 1) {
                                i1 = this.spacingY;
                            }

                            // Rows as wide as the pane or wider are left where they are.
                            if (this.transform.width > totalWidth) {
                                float offset;
                                switch (this.align) {
                                    case Center:
                                        offset = (this.transform.width - totalWidth) / 2.0F;
                                        break;
                                    case Right:
                                        offset = this.transform.width - totalWidth;
                                        break;
                                    default:
                                        offset = 0.0F;
                                        break;
                                }

                                for(i1 = 0; i1 < column.size; ++i1) {
                                    column.get(i1).translate(offset, 0.0F);
                                }
                            }
                        }
                    }
                } else if (this.layoutType == Direction.FlowVertical) {
                    x1 = this.paddingLeft;
                    float ypos = this.paddingTop;
                    // The content's current y is added in the fit test, like the content x in
                    // horizontal flow.
                    float maxCountX = this.content.transform.y;
                    float height = 0.0F;
                    float width = 0.0F;
                    int innerCount = 1;

                    for(i = 0; i < this.content.children.size; ++i) {
                        SceneNode child = this.content.children.items[i];
                        SceneNode old = null;
                        if (i != this.content.children.size - 1) {
                            old = this.content.children.items[i + 1];
                        }

                        Logger.setPosition(child, x1, ypos);
                        float h = Logger.getBottom(child);
                        float w = Logger.getRight(child);
                        if (h > height) {
                            height = h;
                        }

                        if (w > width) {
                            width = w;
                        }

                        // The column continues while it is under the itemsPerColumn limit (0 means
                        // none) and the next item still ends within the pane height; otherwise x
                        // moves past the widest item so far and y returns to paddingTop.
                        if ((innerCount < this.itemsPerColumn || this.itemsPerColumn == 0) && (old == null || Logger.getBottomAt(old, (float)this.spacingY + h + maxCountX) <= this.transform.height)) {
                            ++innerCount;
                            ypos = h + (float)this.spacingY;
                        } else {
                            ypos = this.paddingTop;
                            x1 = width + (float)this.spacingX;
                            innerCount = 1;
                        }
                    }
                } else if (this.layoutType == Direction.Pagination) {
                    // Fills rows left to right and rows top to bottom within a page one pane width
                    // wide, then continues on the next page to the right.
                    x1 = this.paddingLeft;
                    float ypos = this.paddingTop;
                    float xbottom = this.content.transform.x;
                    float yright = this.content.transform.y;
                    float maxHeight = 0.0F;
                    float maxWidth = 0.0F;
                    int countX = 1;
                    int countY = 1;
                    int page = 1;

                    int j;
                    for(j = 0; j < this.content.children.size; ++j) {
                        SceneNode sn = this.content.children.items[j];
                        SceneNode old = null;
                        if (j != this.content.children.size - 1) {
                            old = this.content.children.items[j + 1];
                        }

                        Logger.setPosition(sn, x1, ypos);
                        float h = Logger.getBottom(sn);
                        float w = Logger.getRight(sn);
                        if (h > maxHeight) {
                            maxHeight = h;
                        }

                        if (w > maxWidth) {
                            maxWidth = w;
                        }

                        // A row ends at the itemsPerRow limit or when the next item would pass the
                        // right edge of the current page, which is page times the pane width.
                        if (countX >= this.itemsPerRow && this.itemsPerRow != 0 || old != null && Logger.getRightAt(old, (float)this.spacingX + w + xbottom) > (float)page * this.transform.width) {
                            int gap = this.spacingY;
                            // The next row restarts at the left padding of the current page; with
                            // width 320 on page 2 that is 320 + paddingLeft.
                            x1 = (float)(page - 1) * this.transform.width + this.paddingLeft;
                            // Start a new page when the column is full as well
                            if (countY >= this.itemsPerColumn && this.itemsPerColumn != 0 || old != null && Logger.getBottomAt(old, (float)this.spacingY + h + yright) > this.transform.height) {
                                ypos = this.paddingTop;
                                // The new page starts at page times the width, so leaving page 1
                                // of a 320-wide pane puts the next item at x 320, with no padding
                                // added.
                                x1 = (float)page * this.transform.width;
                                ++page;
                                countX = 1;
                                countY = 1;
                            } else {
                                ++countY;
                                // The next row starts below this item's own bottom, not the
                                // tallest item in the row.
                                ypos = h + (float)this.spacingY;
                                countX = 1;
                            }
                        } else {
                            ++countX;
                            x1 = w + (float)this.spacingX;
                        }
                    }

                    // Counts pages started, so an empty or single-page list gives 1.
                    this.pageCount = page;
                }
            }
        }

        // Bounds come first because stepScroll limits depend on them, and culling uses the
        // positions set above.
        this.updateBounds();
        this.updateChildVisibility();
    }

    /**
     * Takes the bounding box of all children in content coordinates and adds padding on each side.
     * Children spanning x 0 to 500 with padding 10 and 10 give 520, and the pane width is the
     * minimum. In paged mode the width becomes pageCount times the pane width instead. With no
     * children, the previous sizes are kept.
     */
    private void updateBounds() {
        if (this.content.children.size > 0) {
            // Sentinels of plus and minus one billion make the first child set every extreme.
            float minX = 1.0E9F;
            float minY = 1.0E9F;
            float maxX = -1.0E9F;
            float maxY = -1.0E9F;

            int i;
            for(i = 0; i < this.content.children.size; ++i) {
                SceneNode child = this.content.children.items[i];
                float x = Logger.getLeft(child);
                float r = Logger.getRight(child);
                float b = Logger.getTop(child);
                float t = Logger.getBottom(child);
                if (minX > x) {
                    minX = x;
                }

                if (minY > b) {
                    minY = b;
                }

                if (maxX < r) {
                    maxX = r;
                }

                if (maxY < t) {
                    maxY = t;
                }
            }

            this.contentWidth = maxX - minX + this.paddingLeft + this.paddingRight;
            this.contentHeight = maxY - minY + this.paddingTop + this.paddingBottom;
            if (this.contentHeight < this.transform.height) {
                this.contentHeight = this.transform.height;
            }

            if (this.contentWidth < this.transform.width) {
                this.contentWidth = this.transform.width;
            }

            if (this.paged) {
                this.contentWidth = (float)this.pageCount * this.transform.width;
            }

        }
    }

    /**
     * Moves each child's rectangle into pane coordinates through the content offset and allows it
     * to show only if it overlaps the pane; touching an edge counts. With pane height 400 and
     * content y -300, a child at y 0 with height 200 spans -300 to -100 and is hidden. When
     * clipping or culling is off, visibility flags are left alone.
     */
    private void updateChildVisibility() {
        if (this.clipContent) {
            if (this.cullEnabled) {
                float w = this.transform.width;
                float h = this.transform.height;

                for(int i = 0; i < this.content.children.size; ++i) {
                    SceneNode child = this.content.children.items[i];
                    float sx = child.getX() + this.content.getX();
                    float dx = sx + child.getWidth();
                    float sy = child.getY() + this.content.getY();
                    float dy = sy + child.getHeight();
                    child.setVisibleAllowed(sx <= w && sy <= h && dx >= 0.0F && dy >= 0.0F);
                }

            }
        }
    }

    @Override
    protected void markClean() {
        this.dirty = false;
        if (this.lastVersion != this.transform.version) {
            this.lastVersion = this.transform.version;
            this.redrawNeeded = true;
        }

    }

    @Override
    public void onDrawBackground(ShaderManager graphics) {
    }

    @Override
    public void draw(ShaderManager graphics) {
        this.onDrawBackground(graphics);
        if (this.redrawNeeded || uiManager.layoutDirty) {
            this.redrawNeeded = false;
            if (this.clipContent) {
                // Mapping the far corner and subtracting the world translation gives the pane's
                // extent in world space; the right and bottom padding is then trimmed from the
                // clip.
                Vector2 abs = this.transform.worldMatrix.unmapPoint(this.transform.width, this.transform.height);
                float x = abs.x - this.transform.worldMatrix.tx;
                float y = abs.y - this.transform.worldMatrix.ty;
                Logger.calculateScissors(this.transform.worldMatrix.tx, this.transform.worldMatrix.ty, x - this.paddingRight, y - this.paddingBottom, graphics.projection, this.viewRect);
            }
        }

        boolean bCLip = false;
        if (this.clipContent) {
            graphics.releaseEffect();
            // In libGDX, pushScissors returns false when the clip area is zero and nothing is
            // pushed, which this code treats as an error.
            bCLip = ScissorStack.pushScissors(this.viewRect);
            if (!bCLip) {
                throw new FuiException("m_viewRect invalid clip:x=" + this.transform.worldMatrix.tx + "y=" + this.transform.worldMatrix.ty + "width=" + this.transform.width + "height=" + this.transform.height);
            }
        }

        // Draws the pane's own children, which are the content node plus anything added directly;
        // hidden ones, including culled items, are skipped.
        SceneNode[] items = this.children.items;

        for(int i = 0; i < this.children.size; ++i) {
            SceneNode child = items[i];
            if (child.visible) {
                child.draw(graphics);
            }
        }

        // Pops only when the push succeeded, so the scissor stack stays balanced.
        if (bCLip) {
            graphics.releaseEffect();
            ScissorStack.popScissors();
        }

    }

    @Override
    public boolean onTouchDown(TouchPoint pointer) {
        if (!this.enabled) {
            return true;
        } else {
            // A second touch-down during a drag is ignored, so the first pointer keeps control.
            if (!this.dragging) {
                this.scrollX.startOffset = pointer.x;
                this.scrollY.startOffset = pointer.y;
                this.scrollX.startPosition = this.content.transform.x;
                this.scrollY.startPosition = this.content.transform.y;
                this.touchActive = true;
                this.dragging = true;
                this.beginScroll();
            }

            return true;
        }
    }

    /**
     * Setting targetOffset to the current position means a touch that never drags does not move
     * the content.
     */
    private void beginScroll() {
        this.animating = true;
        this.scrolling = true;
        this.registerLayout();
        this.scrollX.touchStart = this.content.transform.x;
        this.scrollY.touchStart = this.content.transform.y;
        this.scrollX.targetOffset = this.content.transform.x;
        this.scrollY.targetOffset = this.content.transform.y;
    }

    @Override
    public void onTouchUp(TouchPoint event) {
        if (!this.enabled) {
            return;
        }
        this.touchActive = false;
        this.dragging = false;
        TouchRouter.dragged = false;
        if (!this.springing && this.paged) {
            int COUNT = this.pageIndex;
            float dx = event.x - this.scrollX.startOffset;
            // Converts the content x into a page position: x -480 with width 320 gives 1.5, so
            // page 1 with 0.5 of the way to the next.
            float curX = -this.content.transform.x / this.transform.width;
            int ICurX = (int)curX;
            double fCurX = (double)curX;
            double iCurX = (double)ICurX;
            fCurX -= iCurX;
            // Move to the neighbouring page once more than 28% of it is showing
            if (dx < 0.0F) {
                if (fCurX > 0.28) {
                    ++ICurX;
                }
            } else if (1.0D - fCurX < 0.28) {
                ++ICurX;
            }

            // Clamps to the first and last pages; content past the start gives a negative position
            // that truncates toward 0.
            if (ICurX < 0) {
                ICurX = 0;
            }

            if (ICurX > this.pageCount - 1) {
                ICurX = this.pageCount - 1;
            }

            this.pageIndex = ICurX;
            // stopScrolling resets the tween state to 0, so the state must be set to 1 after it or
            // update would never advance the tween.
            this.stopScrolling();
            this.pageTween.state = 1;
            this.pageTween.setTarget(this.content);
            // The target is the page's left edge in content terms, so page 2 of a 320-wide pane is
            // -640, with y unchanged.
            this.pageTween.setTarget((float)(-ICurX) * this.transform.width, this.content.transform.y);
            this.pageTween.start();
            this.registerLayout();
        }

    }

    @Override
    public void onTouchCancelled(TouchPoint event) {
        this.onTouchUp(event);
    }

    @Override
    public void onTouchDragged(TouchPoint event) {
        if (!this.enabled) {
            return;
        }
        if (this.touchActive) {
            this.dragging = true;
            float dx = event.x - this.scrollX.startOffset;
            float dy = event.y - this.scrollY.startOffset;
            this.scrollX.targetOffset = this.scrollX.startPosition + dx;
            this.scrollY.targetOffset = this.scrollY.startPosition + dy;
            // The router's dragged flag turns on past 20 units of travel, since 400 is 20 squared.
            TouchRouter.dragged = dx * dx + dy * dy > 400.0F;
        }

    }

    // Advances inertia and edge bounce for one axis (0 = x, 1 = y).
    private void stepScroll(int axis, float td) {
        ScrollAxis current = axis == 0 ? this.scrollX : this.scrollY;
        float max = -100.0F;
        if (axis == 0) {
            // The most negative offset allowed: pane 400 with content 1000 gives -600, and content
            // shorter than the pane gives 0.
            max = (float)Math.min(Math.round(this.transform.width - this.contentWidth), 0);
        } else if (axis == 1) {
            max = (float)Math.min(Math.round(this.transform.height - this.contentHeight), 0);
        }

        // Inertia: each frame adds the velocity to the target and decays it by rate times td. At
        // friction 1 and td 1/60 the factor is 0.125, so a velocity of 10 becomes 8.75. The target
        // is kept within max and 0.
        if (!this.dragging && Math.round(current.velocity) != 0) {
            current.targetOffset += current.velocity;
            current.velocity = lerp(current.velocity, 0.0F, (2.5F / Math.max(this.friction, 0.01F) + 5.0F) * td);
            if (current.targetOffset > 0.0F) {
                current.targetOffset = 0.0F;
            } else if (current.targetOffset < max) {
                current.targetOffset = max;
            }
        }

        this.springing = false;
        float target;
        // After release, once inertia has died and the rounded offset from the last step is out of
        // range, the offset eases toward the nearest end. At friction 1 and td 1/60 it covers a
        // sixth of the gap per frame.
        if (!this.dragging && Math.round(current.velocity) == 0 && (current.snapOffset > 0.0F || current.snapOffset < max)) {
            target = current.offset > 0.0F ? 0.0F : max;
            current.offset = lerp(current.offset, target, (40.0F - this.friction * 30.0F) * td);
            this.atEdge = false;
        } else if (this.dragging || Math.round(current.velocity) != 0) {
            if (this.dragging) {
                // While dragging, velocity is the distance moved since the last frame, so on
                // release the content keeps that speed.
                current.velocity = current.offset - current.touchStart;
                this.scrollX.touchStart = this.scrollX.offset;
                this.scrollY.touchStart = this.scrollY.offset;
            }

            // Rubber band past the start: the offset approaches half the pane width times
            // friction. With width 320 and a target of 400 it is 160(1 - e^-1), about 101. The
            // pane width is used for both axes.
            if (current.targetOffset > 0.0F) {
                current.velocity = 0.0F;
                if (this.bounce) {
                    target = this.transform.width * 0.5F * this.friction;
                    double tt = (double)current.targetOffset;
                    current.offset = target * (1.0F - (float)Math.exp(tt / -400.0));
                    this.springing = true;
                } else {
                    this.springing = false;
                    current.offset = 0.0F;
                }
            } else if (current.targetOffset < max) {
                current.velocity = 0.0F;
                if (this.bounce) {
                    // Mirror of the start case below max: the overshoot past max is squashed by
                    // the same exponential curve.
                    current.offset = max - this.transform.width * 0.5F * this.friction * (1.0F - (float)Math.exp((double)((max - current.targetOffset) / -400.0F)));
                    this.springing = true;
                } else {
                    this.springing = false;
                    current.offset = max;
                }
            } else {
                // Within range, the offset follows the target exactly.
                current.offset = current.targetOffset;
            }

            // Any dragged or moving frame keeps scrolling alive for another update.
            this.atEdge = false;
        }

        // update writes this whole-pixel value to the content, and the next call reads it back as
        // the last offset.
        current.snapOffset = (float)Math.round(current.offset);
    }

    @Override
    public void update(float delta) {
        int i;
        if (this.paged) {
            if (this.scrolling) {
                this.atEdge = true;
                this.scrollX.snapOffset = this.content.transform.x;
                this.scrollY.snapOffset = this.content.transform.y;
                this.stepScroll(0, delta);
                // Only x is written in paged mode, so vertical drags never move paged content.
                this.content.setX(this.scrollX.snapOffset);
                this.updateChildVisibility();
                // Listeners hear every frame that still moves, but not the frame on which
                // scrolling stops.
                if (this.atEdge) {
                    this.scrolling = false;
                    this.animating = false;
                } else if (this.scrollListeners != null) {
                    for(i = 0; i < this.scrollListeners.size; ++i) {
                        this.scrollListeners.items[i].onScroll();
                    }
                }

                // A stretched drag cancels any pending page tween so the spring and the tween do
                // not fight.
                if (this.springing) {
                    this.pageTween.state = 0;
                }
            } else if (this.pageTween.state != 0) {
                this.pageTween.onUpdate(delta);
                if (this.pageTween.isFinished()) {
                    this.pageTween.finish();
                    this.pageTween.state = 0;
                }
            }
        } else if (this.scrolling && this.scrollConfig != null) {
            this.atEdge = true;
            this.scrollX.snapOffset = this.content.transform.x;
            this.scrollY.snapOffset = this.content.transform.y;
            // scrollConfig is created only in Scroll mode, so this branch is skipped in other
            // modes.
            switch (this.scrollConfig.direction) {
                case Horizontal:
                    this.stepScroll(0, delta);
                    break;
                case Vertical:
                    this.stepScroll(1, delta);
                    break;
                case Both:
                    this.stepScroll(0, delta);
                    this.stepScroll(1, delta);
                    break;
                default:
                    break;
            }

            // An axis that was not stepped keeps the value read from the content above, so setting
            // both is harmless.
            this.content.setPosition(this.scrollX.snapOffset, this.scrollY.snapOffset);
            this.updateChildVisibility();
            if (this.atEdge) {
                this.scrolling = false;
                this.animating = false;
            } else if (this.scrollListeners != null) {
                for(i = 0; i < this.scrollListeners.size; ++i) {
                    this.scrollListeners.items[i].onScroll();
                }
            }
        }

    }

    /**
     * Halts touch stepping and any page tween; move actions already queued on the content keep
     * running.
     */
    public void stopScrolling() {
        this.scrolling = false;
        this.animating = false;
        this.springing = false;
        this.pageTween.state = 0;
    }

    public int getItemCount() {
        return this.content.children.size;
    }

    /**
     * Returns the content node's own children array, so changes to it affect the pane directly.
     */
    public Array<SceneNode> getItems() {
        return this.content.children;
    }

    public SceneNode getItem(int index) {
        return this.content.children.get(index);
    }

    public void scrollToItem(int index) {
        this.animateToItem(index, 0.2F);
    }

    /**
     * Moves the content so the item's y lands at the pane's top, keeping x. Indexes at or past the
     * count are ignored. Pending content actions are cleared first, and touch scrolling is stopped
     * so it cannot overwrite the move.
     */
    public void animateToItem(int index, float duration) {
        if (index < this.content.children.size) {
            SceneNode child = this.content.children.items[index];
            this.content.clearEffect();
            this.content.addAction(Actions.moveTo(duration, this.content.getX(), -child.transform.y, Easing.SineOut));
            Action complete = Actions.run(() -> {
                if (this.scrollListeners != null) {
                    for(int i = 0; i < this.scrollListeners.size; ++i) {
                        this.scrollListeners.items[i].onScroll();
                    }
                }

                this.updateChildVisibility();
            });
            // The listener and culling callback waits (int)(duration*60)+1, so 0.2 gives 13 and it
            // runs after the move.
            this.content.addAction(complete.setDelay((int)(duration * 60.0F) + 1));
            this.updateChildVisibility();
            this.stopScrolling();
        }
    }

    public void animateScrollTo(float x, float y) {
        this.animateScroll(this.content.getX(), x, y);
    }

    /**
     * from and to are the target x and y passed to moveTo; completion handling matches
     * animateToItem.
     */
    public void animateScroll(float from, float to, float duration) {
        this.content.clearEffect();
        this.content.addAction(Actions.moveTo(duration, from, to, Easing.SineOut));
        Action complete = Actions.run(() -> {
            if (this.scrollListeners != null) {
                for(int i = 0; i < this.scrollListeners.size; ++i) {
                    this.scrollListeners.items[i].onScroll();
                }
            }

            this.updateChildVisibility();
        });
        this.content.addAction(complete.setDelay((int)(duration * 60.0F) + 1));
        this.updateChildVisibility();
        this.stopScrolling();
    }

    /**
     * While disabled, wheel, drag and release events do nothing, but touch-down is still consumed.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Refreshes one child, then lays out every child again.
     */
    public void refreshItem(int index) {
        this.content.children.get(index).refresh();
        this.relayout();
    }

    public void refreshAll() {
        // Disposes every item rather than refreshing them, then lays out the now empty content,
        // which keeps the previous content size.
        this.content.disposeChildren();
        this.relayout();
    }

    @Override
    protected void onSizeChanged() {
        super.onSizeChanged();
        if (this.layoutType == Direction.SingleColumn && this.fillSize) {
            for(int i = 0; i < this.content.children.size; ++i) {
                this.content.children.items[i].setWidth(this.transform.width);
            }
        }

    }

    /**
     * Unlike the other animate methods, this one does not call stopScrolling, so active inertia can
     * still move content.
     */
    public void animateScrollBy(float offset, float duration) {
        // The target y is -offset whatever the current y is, so offset is a distance from the top
        // rather than a change.
        this.content.clearEffect();
        this.content.addAction(Actions.moveTo(duration, this.content.getX(), -offset, Easing.SineOut));
        Action complete = Actions.run(() -> {
            if (this.scrollListeners != null) {
                for(int i = 0; i < this.scrollListeners.size; ++i) {
                    this.scrollListeners.items[i].onScroll();
                }
            }

            this.updateChildVisibility();
        });
        this.content.addAction(complete.setDelay((int)(duration * 60.0F) + 1));
    }

    /** The content's scroll offset: its y inside the pane (0 at the top, negative when scrolled). */
    public float getScrollPosition() {
        return this.content.getY();
    }

    /**
     * The array is created on first use and keeps order; the same listener can be added twice, and
     * the listener is returned so the caller can keep it for removal.
     */
    public ScrollListener addScrollListener(ScrollListener listener) {
        if (this.scrollListeners == null) {
            this.scrollListeners = new Array<>(true, 4, ScrollListener.class);
        }

        this.scrollListeners.add(listener);
        return listener;
    }

    public void removeScrollListener(ScrollListener listener) {
        if (this.scrollListeners != null) {
            // Matches by identity and removes only the first occurrence.
            this.scrollListeners.removeValue(listener, true);
        }

    }

    /**
     * Clamping alpha keeps a long frame from overshooting: a rate of 7.5 with a td of 0.2 gives
     * 1.5, which becomes 1 and lands exactly on end.
     */
    static float lerp(float start, float end, float alpha) {
        if (alpha > 1.0F) {
            alpha = 1.0F;
        } else if (alpha < 0.0F) {
            alpha = 0.0F;
        }

        return start + (end - start) * alpha;
    }

    /**
     * Copied from the record's scroll block in Scroll mode; direction picks which axes update
     * steps.
     */
    static class ScrollConfig {
        Axis direction;
        int height;
        int width;
        int x;
        int y;
        boolean snapEnabled;
    }

    /**
     * startOffset and startPosition hold the pointer and content positions at touch-down.
     * targetOffset is where drag or inertia wants the content, and touchStart is the offset on the
     * previous frame. offset is the eased position and snapOffset its rounded value written to the
     * content.
     */
    static class ScrollAxis {
        float startOffset = 0.0F;
        float startPosition = 0.0F;
        float targetOffset = 0.0F;
        float touchStart = 0.0F;
        float velocity = 0.0F;
        float offset = 0.0F;
        float snapOffset = 0.0F;
    }

    /**
     * Called on each frame that touch or wheel scrolling moves the content, and again once an
     * animated scroll completes.
     */
    public interface ScrollListener {
        void onScroll();
    }
}
