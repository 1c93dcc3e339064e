/*
 * A board user action carried as an AWT event. Every instance shares the id 2016, and the kind of
 * action is told by eventType. The constructor used decides which fields have meaning: the point
 * constructors fill green and red point numbers, the drag constructor fixes the mouse button to 1,
 * and fields left unset stay at -1, or false for top. paramString renders all fields for logging
 * and adds the move text when the source is a Move.
 */
package zennenix.gboard;

import zennenix.Move;

import java.awt.AWTEvent;

public class BoardEvent extends AWTEvent
{
    public static final int CUBE = 1;
    public static final int DICE = 2;

    /** user clicked on a point. */
    public static final int POINT = 3;

    public static final int MOVE = 4;

    /**
     * The user wants the board to auto-move.
     */
    public static final int AUTO_MOVE = 5;

    /**
     * a move made by dragging a checker.
     */
    public static final int MOVE_DRAG = 6;

    /**
     * the user wants partial undo.
     */
    public static final int PARTIAL_UNDO = 7;

    /** the board informs that there are possible moves. */
    public static final int INDICATOR = 8;

    /**
     * The same AWTEvent id for every instance; callers must switch on getEventType rather than on
     * getID.
     */
    public static final int EVENT_ID = 2016;

    public static final int SUBTYPE_PRIMARY = 1;
    public static final int SUBTYPE_SECONDARY = 2;

    private int eventType;
    /**
     * -1 means the constructor used did not set the value.
     */
    private int greenPoint = -1;
    private int redPoint = -1;
    private int mouseButton = -1;
    private int clickCount = -1;
    private boolean top = false;

    /**
     * Only the type and click count are set, so both points and the mouse button stay -1.
     */
    public BoardEvent(Object source, int eventType, int clickCount)
    {
        super(source, EVENT_ID);
        this.clickCount = clickCount;
        this.eventType = eventType;
    }

    /**
     * Only the type and the top flag are set; points, button and click count stay -1.
     */
    public BoardEvent(Object source, int eventType, boolean top)
    {
        super(source, EVENT_ID);
        this.top = top;
        this.eventType = eventType;
    }

    /**
     * The type is always POINT, whatever the caller passes.
     */
    public BoardEvent(Object source, int greenPoint, int redPoint,
            int mouseButton, int clickCount)
    {
        super(source, EVENT_ID);
        this.greenPoint = greenPoint;
        this.redPoint = redPoint;
        this.mouseButton = mouseButton;
        this.clickCount = clickCount;
        eventType = POINT;
    }

    /**
     * The type is always MOVE_DRAG, with the mouse button fixed to 1.
     */
    public BoardEvent(Object source, int greenPoint, int redPoint, int clickCount)
    {
        super(source, EVENT_ID);
        this.greenPoint = greenPoint;
        this.redPoint = redPoint;
        mouseButton = 1;
        this.clickCount = clickCount;
        eventType = MOVE_DRAG;
    }

    public int getEventType()
    {
        return eventType;
    }

    public boolean isTop()
    {
        return top;
    }

    /**
     * returns the currently pressed point for the given player. -1 for green
     * player, anything else for red player
     */
    public int getPoint(int who)
    {
        // Only -1 selects green: getPoint(-1) returns greenPoint, while getPoint(1) or getPoint(0)
        // returns redPoint.
        if (who == -1)
            return greenPoint;
        else
            return redPoint;
    }

    public int getGreenPoint()
    {
        return greenPoint;
    }

    public int getRedPoint()
    {
        return redPoint;
    }

    public int getClickCount()
    {
        return clickCount;
    }

    public int getMouseButton()
    {
        return mouseButton;
    }

    /**
     * Returns the same field as getClickCount.
     */
    public int getClicks()
    {
        return clickCount;
    }

    /**
     * marks this event as consumed.
     */
    public void consume()
    {
        // Sets AWTEvent's protected consumed flag, which isConsumed reads back through super.
        consumed = true;
    }

    /**
     * returns whether this event has been consumed.
     */
    public boolean isConsumed()
    {
        return super.isConsumed();
    }

    public void setMouseButton(int mouseButton)
    {
        this.mouseButton = mouseButton;
    }

    public String paramString()
    {
        StringBuffer sb = new StringBuffer(100);
        sb.append("UserActionEvent:");
        sb.append(" eventType: ").append(eventType);
        sb.append(" (");
        switch (eventType)
        {
        case CUBE:
            sb.append("CUBE");
            break;
        case DICE:
            sb.append("DICE");
            break;
        case POINT:
            sb.append("POINT");
            break;
        case MOVE:
            sb.append("MOVE");
            break;
        case AUTO_MOVE:
            sb.append("AUTO_MOVE");
            break;
        case MOVE_DRAG:
            sb.append("MOVE_DRAG");
            break;
        case PARTIAL_UNDO:
            sb.append("PARTIAL_UNDO");
            break;
        case INDICATOR:
            sb.append("INDICATOR");
            break;
        default:
            sb.append("UNKNOWN TYPE");
        }
        sb.append(")");
        sb.append(" greenPoint: ").append(greenPoint);
        sb.append(" redPoint: ").append(redPoint);
        sb.append(" mouseButton: ").append(mouseButton);
        sb.append(" clickCount: ").append(clickCount);
        sb.append(" top: ").append(top);
        Object source = getSource();
        // Only a Move source adds its plain move text; any other source is left out.
        if (source instanceof Move)
            sb.append(" move:").append(((Move)source).plainMoveText());
        return sb.toString();
    }
}
