package fbut.awt;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.List;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import org.log4j.Category;

/**
 *  Replacement for the AWT List control.
 *
 */
public class ListBox extends Panel implements AdjustmentListener {

    private static Category log = Category.getInstance("BList");
    private static final int DEFAULT_FONT_SIZE = 12;
    private static Font monoFont;
    private static String monoFontName;
    private static Color background;

    static {
        // Creates a throwaway native List in a frame to read the platform list background; any
        // failure, for example no display, falls back to white.
        try {
            List dummy = new List();
            Frame frame = new Frame();
            frame.addNotify();
            frame.add(dummy);
            dummy.addNotify();
            background = dummy.getBackground();
            frame.dispose();
        } catch (Exception e) {
            log.error("BList:backGround:" + e);
            background = Color.white;
        }
    }

    /**
     * visibleItems always has visibleRows entries, and visibleRows never exceeds the item count;
     * topIndex is the item shown in the first row.
     */
    int visibleRows;
    private int pageSize;
    private int visibleRowCount;
    private int charBase;
    int rowHeight;
    private int averageCharWidth;
    private int ascent;
    int maxTextWidth;
    int selectedIndex;
    int topIndex;

    /** The horizontal scrollbar. */
    Scrollbar hScrollbar;

    /** The vertical scrollbar. */
    private Scrollbar vScrollbar;

    /** The lines currently loaded. */
    private String[] visibleItems;

    /** The main display canvas. */
    Component canvas;

    /** Specified contents. */
    private Sequence items;

    /** Listeners that are notified of list box selection events. */
    private Vector listeners;


    /**
     *  Construct with a buffer of items to select from.
     *
     * @param  pageSize  Number of rows to show in the box.
     * @param  charBase  Width (in characters) of widest element in the buffer.
     * @param  items     The buffer we will use as the source data.
     */
    public ListBox(int pageSize, int charBase, Sequence items) {
        this(pageSize, charBase, items, true);
    }


    /**
     *  Construct with a buffer of items to select from.
     *
     * @param  pageSize             Number of rows to show in the box.
     * @param  charBase             Width (in characters) of widest element in
     *      the buffer.
     * @param  items                The buffer we will use as the source data.
     * @param  horizontalScrollbar  Should the list box show a horizontal
     *      scrollbar?
     */
    public ListBox(int pageSize, int charBase, Sequence items, boolean horizontalScrollbar) {
        setLayout(new BorderLayout());

        // With no items this is 0 and nothing is loaded.
        this.visibleRows = Math.min(pageSize, items.count());

        this.charBase = charBase;
        this.items = items;
        this.pageSize = pageSize;
        listeners = new Vector(4, 4);

        visibleItems = new String[visibleRows];
        loadItems(topIndex);

        if (horizontalScrollbar) {
            hScrollbar = new Scrollbar(Scrollbar.HORIZONTAL);
            add(hScrollbar, BorderLayout.SOUTH);
        }

        // Maximum is count - 1 + visibleRows so the value runs over 0..count-1: 10 items with 4
        // visible gives maximum 13 and values 0..9.
        vScrollbar = new Scrollbar(Scrollbar.VERTICAL, selectedIndex, visibleRows, 0, items.count() - 1 + visibleRows);

        add(vScrollbar, BorderLayout.EAST);

        canvas = new ItemCanvas(this);
        add(canvas, BorderLayout.CENTER);

        if (hScrollbar != null) {
            hScrollbar.addAdjustmentListener(this);
        }

        vScrollbar.addAdjustmentListener(this);

        canvas.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent ev) {
                // Row from the click height: y 40, textTop 3 and rowHeight 15 give row 2 past
                // topIndex. selectItem clamps it. Needs rowHeight set by updateMetrics.
                int idx = (ev.getY() - ((ItemCanvas) canvas).textTop) /  rowHeight + topIndex;
                //  Update, notify
                selectItem(idx, false);
                // Kind 1 for a single click, 3 for a double click, matching Enter below; Delete
                // sends 4.
                SelectionKindEvent see = new SelectionKindEvent(ListBox.this, (ev.getClickCount() < 2) ? 1 : 3, getSelectedIndex());
                notifyListeners(see);
            }

            public void mouseEntered(MouseEvent ev) {
                canvas.requestFocus();
            }
        });

        canvas.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                boolean update = false;
                int code = e.getKeyCode();

                // Plain Home and End scroll horizontally only when there is a horizontal
                // scrollbar; with Ctrl they move the selection instead.
                if (hScrollbar != null) {
                    // LEFT ARROW
                    if (code == KeyEvent.VK_LEFT) {
                        hScrollbar.setValue(hScrollbar.getValue() - 1);
                        update = true;
                    } else {
                        // RIGHT ARROW
                        if (code == KeyEvent.VK_RIGHT) {
                            hScrollbar.setValue(hScrollbar.getValue() + 1);
                            update = true;
                        } else {
                            // HOME
                            if (code == KeyEvent.VK_HOME && !e.isControlDown()) {
                                hScrollbar.setValue(0);
                                update = true;
                            } else {
                                // END
                                if (code == KeyEvent.VK_END && !e.isControlDown()) {
                                    // The scrollbar clamps this to its maximum minus the visible
                                    // amount.
                                    hScrollbar.setValue(maxTextWidth);
                                    update = true;
                                }
                            }
                        }
                    }
                }

                // Ctrl-HOME
                if (code == KeyEvent.VK_HOME && e.isControlDown()) {
                    selectFirst();
                } else {
                    // Ctrl-END
                    if (code == KeyEvent.VK_END && e.isControlDown()) {
                        selectLast();
                    } else {
                        // UP ARROW
                        if (code == KeyEvent.VK_UP) {
                            selectItem(selectedIndex - 1, true);
                        } else {
                            // DOWN ARROW
                            if (code == KeyEvent.VK_DOWN) {
                                selectItem(selectedIndex + 1, true);
                            } else {
                                // PAGE DOWN
                                if (code == KeyEvent.VK_PAGE_DOWN) {
                                    // Paging moves by visibleRows; selectItem clamps at both ends.
                                    selectItem(selectedIndex + visibleRows, true);
                                } else {
                                    // PAGE UP
                                    if (code == KeyEvent.VK_PAGE_UP) {
                                        selectItem(selectedIndex - visibleRows, true);
                                    } else {
                                        // RETURN or DELETE
                                        if (code == KeyEvent.VK_ENTER || code == KeyEvent.VK_DELETE) {
                                            int kind = (code == KeyEvent.VK_ENTER) ? 3 : 4;
                                            SelectionKindEvent see = new SelectionKindEvent(ListBox.this, kind, getSelectedIndex());

                                            notifyListeners(see);

                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Only horizontal scrolling repaints here; selection moves repaint inside
                // selectItem.
                if (update) {
                    Graphics g = canvas.getGraphics();

                    canvas.paint(g);
                    g.dispose();
                }
            }
        });
    }


    void notifyListeners(SelectionKindEvent ev) {
        for (int i = 0; i < listeners.size(); i++) {
            ListBoxListener l = (ListBoxListener) listeners.elementAt(i);
            l.handle(ev);
        }
    }


    /**
     *  Adds a listener for selection events.
     *
     * @param  l  The listener to add
     */
    public void addListener(ListBoxListener l) {
        listeners.addElement(l);
    }


    /**
     *  Adds a key listener to this panel and to its canvas.
     *
     * @param  l  The listener to add
     */
    public void addKeyListener(KeyListener l) {
        // The canvas holds focus, so the listener is also registered there to receive keys.
        super.addKeyListener(l);
        canvas.addKeyListener(l);
    }


    /**
     *  Removes a selection listener.
     *
     * @param  l  The listener to remove
     */
    public void removeListener(ListBoxListener l) {
        listeners.removeElement(l);
    }


    /**
     *  Gets the monoFontName attribute of the ListBox class
     *
     * @return    The monoFontName value
     */
    public static String getMonoFontName() {
        // Filled as a side effect of getMonoFont; stays null if no monospaced font is found.
        if (monoFontName == null) {
            getMonoFont();
        }

        return monoFontName;
    }


    /**
     *  Sets the monoFont attribute of the ListBox class
     *
     * @param  newMonoFont  The new monoFont value
     */
    public static void setMonoFont(Font newMonoFont) {
        monoFont = newMonoFont;
        // Must not be null; the name is read at once.
        monoFontName = monoFont.getName();
    }


    /**
     *  Gets the monoFont attribute of the ListBox class
     *
     * @return    The monoFont value
     */
    public static Font getMonoFont() {
        // Cached after the first success. If no font name starts with "monospaced" in any case,
        // null is returned and the search repeats on the next call.
        if (monoFont == null) {
            String[] fontList = null;

            fontList = Toolkit.getDefaultToolkit().getFontList();

            int i = 0;
            while (i < fontList.length && !fontList[i].toLowerCase().startsWith("monospaced")) {
                i++;
            }

            if (i < fontList.length) {
                monoFontName = fontList[i];
                monoFont = new Font(monoFontName, Font.PLAIN, DEFAULT_FONT_SIZE);
            } else {
                log.error("Don't found font Monospaced!!!");
            }
        }
        return monoFont;
    }


    /**
     *  Updates the horizontal scrollbar before the box is shown.
     *
     * @param  flag  Whether to show the box
     */
    public void setVisible(boolean flag) {
        if (flag) {
            // Widths are measured before showing, because reload skips measuring while hidden.
            updateHScrollbar();
        }
        super.setVisible(flag);
    }


    /**
     *  Loads the visible lines starting at the given index.
     *
     * @param  topIdx  Index of the first visible item
     */
    public void loadItems(int topIdx) {
        try
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            // Rows past the end show a blank, null items show "---".
            for (int i = 0; i < visibleRows; i++) {
                if (topIdx + i >= items.count()) {
                    visibleItems[i] = " ";
                } else {
                    String item = items.get(topIdx + i);

                    if (item != null) {
                        visibleItems[i] = item;
                    } else {
                        visibleItems[i] = "---";
                    }
                }
            }
        } finally {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }


    /**
     *  Computes row height, ascent and average width from the mono font.
     */
    protected void updateMetrics() {
        // Returns while no metrics are available, leaving rowHeight as it was; relayout and the
        // mouse handler divide by rowHeight, so this must have succeeded first.
        if (getFontMetrics(getFont()) == null) {
            return;
        }

        setFont(getMonoFont());

        FontMetrics fm = getFontMetrics(getFont());
        rowHeight = fm.getHeight() + PlatformStyle.getIconGap();
        ascent = fm.getAscent();
        // Multiplied before dividing to keep precision: an alphabet 182 px wide and charBase 20
        // give 20*182/26 = 140.
        averageCharWidth = (charBase * fm.stringWidth("abcdefghijklmnopqrstuvwxyz")) / 26;
    }


    /**
     *  Adjusts the horizontal scrollbar to the widest loaded item.
     */
    protected void updateHScrollbar() {
        if (hScrollbar == null) {
            return;
        }

        FontMetrics fm = null;

        try
        {
            Font f = getFont();

            if (f != null) {
                fm = getFontMetrics(f);
            }
        } catch (Exception e) {
            log.warn("adjustHScroller", e);
        }

        if (fm == null) {
            return;
        }

        maxTextWidth = 0;

        Dimension size = canvas.getSize();

        // Only the loaded rows are measured, so the range follows scrolling; selectItem calls this
        // whenever it moves the window.
        for (int i = 0; i < visibleRows; i++) {
            maxTextWidth = Math.max(maxTextWidth, fm.stringWidth(visibleItems[i]));
        }

        // Keeps only the overflow past the canvas: widest 300 px on a 220 px canvas gives 80, with
        // visible amount max(5, 80/8) = 10.
        maxTextWidth = Math.max(0, maxTextWidth - size.width);

        if (hScrollbar != null) {
            int visibleAmount = Math.max(5, maxTextWidth / 8);
            hScrollbar.setValues(0, visibleAmount, 0, maxTextWidth + visibleAmount);
        }
    }


    /**
     *  Updates the internal state and notifies listeners that the selection has
     *  changed.
     *
     * @param  index   Index to select.
     * @param  notify  FLAG: should we forward the event to listeners?
     */
    void selectItem(int index, boolean notify) {
        // Clamped into range; with no items the index ends at -1.
        if (index < 0) {
            index = 0;
        }

        if (index >= items.count()) {
            index = items.count() - 1;
        }

        // Scrolling up puts the selection in the first row, scrolling down in the last: 5 rows and
        // index 12 give topIndex 8. The min keeps the last page full.
        if (index < topIndex) {
            topIndex = Math.max(0, index);
            loadItems(topIndex);
            updateHScrollbar();
        } else if (index >= topIndex + visibleRows) {
            topIndex = Math.min(items.count() - visibleRows, index - visibleRows + 1);
            topIndex = Math.max(0, topIndex);
            loadItems(topIndex);
            updateHScrollbar();
        }

        (vScrollbar).setValue(((selectedIndex = index)));

        Graphics g = canvas.getGraphics();

        // getGraphics is null while the canvas is not displayable; painting is skipped then.
        if (g != null) {
            canvas.paint(g);
            g.dispose();
        }

        if (notify) {
            notifyListeners(new SelectionKindEvent(this, 1, getSelectedIndex()));
        }
    }


    public void adjustmentValueChanged(AdjustmentEvent ev) {
        if (ev.getSource() == vScrollbar) {
            // Only user scrolling arrives here: Scrollbar.setValue in selectItem fires no
            // AdjustmentEvent, so there is no loop. Dragging the thumb moves the selection, not
            // just the view.
            selectItem(vScrollbar.getValue(), true);
        } else {
            if (ev.getSource() == hScrollbar) {
                Graphics g = canvas.getGraphics();

                canvas.paint(g);
                g.dispose();
            }
        }
    }


    /**
     *  Reload the contents of the sequence being handled by this list box.
     */
    public void reload() {
        int count = items.count();

        // Same scrollbar range as the constructor. Selection returns to 0 without notifying
        // listeners.
        visibleRows = Math.min(count, visibleRowCount > 0 ? visibleRowCount : pageSize);
        visibleItems = new String[visibleRows];
        (vScrollbar).setValues(0, Math.min(visibleRows, count), 0, count + visibleRows - 1);

        selectedIndex = 0;

        topIndex = 0;
        loadItems(0);

        // Hidden boxes skip measuring and painting; setVisible(true) measures later.
        if (!isVisible()) {
            return;
        }

        updateHScrollbar();

        Graphics g = canvas.getGraphics();

        if (g == null) {
            return;
        }

        canvas.paint(g);
        g.dispose();
    }


    public void addNotify() {
        super.addNotify();
        updateMetrics();
    }


    /**
     *  Calculate some metrics.
     *
     * @param  width   New width of the box
     * @param  height  New height of the box
     */
    private void relayout(int width, int height) {
        // visibleRowCount keeps every row that fits, for centering and blank rows: height 200,
        // ascent 10 and rowHeight 15 give (200-10-2)/15 = 12.
        visibleRowCount = visibleRows = (height - ascent - 2) / rowHeight;
        //'visibleRows' may be bigger than the number of items in the listbox
        visibleRows = Math.min(visibleRows, items.count());
        visibleItems = new String[visibleRows];

        // Keeps the last page full; cannot go negative since visibleRows is at most the count.
        if (topIndex > items.count() - visibleRows) {
            topIndex = items.count() - visibleRows;
        }

        loadItems(topIndex);
        // Runs on every resize and notifies listeners of the current selection.
        selectItem(selectedIndex, true);

        FontMetrics fm = getFontMetrics(getFont());

        if (fm == null) {
            return;
        }

        // Number of average-width characters that fit: width 210 and an alphabet of 182 px give
        // 210/7 = 30.
        charBase = width / (fm.stringWidth("abcdefghijklmnopqrstuvwxyz") / 26);
        updateHScrollbar();
    }


    /**
     * Both setSize forms and setBounds rerun relayout, so rows follow whichever one the layout
     * manager calls.
     */
    public void setSize(int width, int height) {
        super.setSize(width, height);
        relayout(width, height);
    }


    /**
     *  Gets the selectedIndex attribute of the ListBox object
     *
     * @return    The selectedIndex value
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }


    /**
     *  Gets the selectedItem attribute of the ListBox object
     *
     * @return    The selectedItem value
     */
    public String getSelectedItem() {
        return items.get(selectedIndex);
    }


    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        relayout(width, height);
    }


    public void setSize(Dimension d) {
        super.setSize(d);
        relayout(d.width, d.height);
    }


    /**
     *  Selects the given index, clamped to the item range.
     *
     * @param  index  Index to select
     */
    public void setSelectedIndex(int index) {
        selectItem(index, true);
    }


    public void selectFirst() {
        selectItem(0, true);
    }


    public void selectLast() {
        selectItem(items.count() - 1, true);
    }


    /**
     *  Canvas that draws the visible items.
     *
     */
    static class ItemCanvas extends Canvas {

        int textTop;
        private final ListBox listBox;


        ItemCanvas(ListBox listBox) {
            this.listBox = listBox;
        }


        public void paint(Graphics g) {
            Dimension size = getSize();
            // Centers the block of visibleRowCount rows: height 200 with 12 rows of 15 gives
            // textTop 10.
            textTop = (size.height - (listBox.visibleRowCount * listBox.rowHeight)) / 2;

            int y = listBox.ascent + textTop;

            if (g != null) {
                g.setColor(SystemColor.textText);
                g.drawRect(0, 0, size.width - 1, size.height - 1);
                // Clipped inside the border so text scrolled sideways does not draw over it.
                g.clipRect(1, 1, size.width - 2, size.height - 2);

                int y2 = 0;
                int x = 0;

                for (; y2 < listBox.visibleItems.length; x++, y2++) {
                    // x and y2 always move together; the highlighted row is selectedIndex -
                    // topIndex.
                    if (x == (listBox.selectedIndex - listBox.topIndex)) {
                        g.setColor(SystemColor.textHighlight);
                        g.fillRect(1, textTop + (listBox.rowHeight * y2), size.width - 2, listBox.rowHeight);
                        g.setColor(SystemColor.textHighlightText);
                    } else {
                        g.setColor(background);
                        g.fillRect(1, textTop + (listBox.rowHeight * y2), size.width - 2, listBox.rowHeight);
                        g.setColor(SystemColor.textText);
                    }

                    int scrollPos = listBox.hScrollbar != null ? listBox.hScrollbar.getValue() : 0;
                    // The horizontal scrollbar value is a pixel offset.
                    g.drawString(listBox.visibleItems[x], 1 - scrollPos, y);
                    y += listBox.rowHeight;
                }

                //  Now draw unused lines
                for (; x < listBox.visibleRowCount; x++, y2++) {
                    g.setColor(background);
                    g.fillRect(1, textTop + (listBox.rowHeight * y2), size.width - 2, listBox.rowHeight);
                }
            }
        }


        /**
         *  Gets the preferredSize attribute of the ItemCanvas object
         *
         * @return    The preferredSize value
         */
        public Dimension getPreferredSize() {
            int rem = listBox.pageSize;
            // Short pages get one extra row, and every page two more rows plus 2 px for the
            // border: pageSize 3 and rowHeight 15 give (4+2)*15+2 = 92.
            if (rem < 5) {
                rem++;
            }
            Dimension size = new Dimension(listBox.averageCharWidth + 2, ((rem + 2) * listBox.rowHeight) + 1 + 1);

            return size;
        }


        /**
         *  Gets the minimumSize attribute of the ItemCanvas object
         *
         * @return    The minimumSize value
         */
        public Dimension getMinimumSize() {
            // Minimum equals preferred, so layouts do not shrink the canvas.
            return getPreferredSize();
        }
    }
}
