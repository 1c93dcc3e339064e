package zennenix.gboard;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Observable;
import java.util.Observer;

import org.log4j.Category;

/**
 * Manages the BoardView's double buffer.  Sprites draw into the
 * buffer, then it is blitted to the Canvas.
 */
class StageBuffer
    implements Observer
{
    private static Category log=
	Category.getInstance("StageManager");

    /** The BoardView we're associated with */
    private GraphBoard owner;

    /** The double-buffering image used as a main stage upon which to
	draw the rotating sprites, and from which to blit to each
	frame */
    Image buffer;
    BackGroundManager layer;
    SpriteManager overlay;

    /** The dimensions of the Canvas: to determine when they change */
    Dimension size;

    /** The clipping rectangle to use when rendering. */
    int clipX, clipY, clipWidth, clipHeight;

    /**
     * Registers on the layout and builds the buffer at once; call detach to unregister, since the
     * layout keeps a reference to this observer.
     */
    StageBuffer(GraphBoard owner, BackGroundManager mgr,
	SpriteManager s)
    {
	this.owner=owner;
	owner.layout.addObserver(this);

	layer=mgr;
	overlay=s;

	size=new Dimension();

	update(null,null);

	resetClip();
    }

    /** Clip to the whole stage */
    public final void resetClip()
    {
	// The clip is one-shot: paintTo and drawImageWith put it back to the full stage after each
	// blit.
	clipX=clipY=0;
	clipWidth=size.width;
	clipHeight=size.height;
    }

    public final void setClip(Rectangle r)
    {
	clipX=r.x;
	clipY=r.y;
	clipWidth=r.width;
	clipHeight=r.height;
    }

    public final void setClip(int x, int y, int w, int h)
    {
	clipX=x;
	clipY=y;
	clipWidth=w;
	clipHeight=h;
    }
    
    /** Called whenever the board layout changes.  Re-creates the
	buffer to match the current size of the canvas. */
    public void update(Observable stage, Object arg)
    {
	Component c=owner.getCanvas();
	if (c!=null)
	{
	    if (buffer!=null)
		buffer.flush();

	    // A canvas not yet laid out reports a zero size; the flushed old buffer is kept, and the
	    // clip is not reset until a later layout change gives a usable size.
	    size=c.getSize();

	    if (size.width<=0 || size.height<=0)
	    {
		log.warn("stage dim wrong"+size);
		return;
	    }

	    // createImage returns null while the canvas is not displayable, which is why the paint
	    // paths call ensureBuffer.
	    buffer=c.createImage(size.width,size.height); 
	    resetClip();		
	}
    }

    /** Create the buffer image if it is missing.  This can fail at
	the start up.
    */
    private void ensureBuffer()
    {
	// Retries update; the buffer can still be null afterwards.
	update(null,null);
	log.info("stage creation delayed");
	if (buffer==null)
	{
	    log.warn("Can't get an image for the stage");
	}
    }
    
    /** Paint the operations specified into the double buffer in the
	specified area
	@param clipRegion Re-draws the sprites and background
	description within this region
    */
    void paintClipped(Rectangle clipRegion)
    {
	if (buffer==null)
	    ensureBuffer();

	if (buffer==null)
	    return;
	Graphics backDraw=buffer.getGraphics();
	backDraw.clipRect(clipRegion.x,clipRegion.y,
	    clipRegion.width,clipRegion.height);

	layer.paintLayers(backDraw);

	// Sprites get their own Graphics: the background is clipped to clipRegion only, the sprites to
	// its intersection with the stage clip.
	Graphics spriteDraw=buffer.getGraphics();
	spriteDraw.clipRect(clipRegion.x,clipRegion.y,
	    clipRegion.width,clipRegion.height);
	spriteDraw.clipRect(clipX,clipY,clipWidth,clipHeight);
	overlay.paintSprites(spriteDraw);
    }

    /** Blit the buffer to the graphics context specified */
    void paintTo(Graphics dest)
    {
	if (buffer==null)
	    ensureBuffer();
	if (buffer==null)
	    return;
	Graphics backDraw=buffer.getGraphics();
	if (backDraw!=null)
	{
	    backDraw.clipRect(clipX,clipY,clipWidth,clipHeight);
	    layer.paintLayers(backDraw);

	    Graphics spriteDraw=buffer.getGraphics();
	    spriteDraw.clipRect(clipX,clipY,clipWidth,clipHeight);

	    overlay.paintSprites(spriteDraw);

	    // Only the clipped area of the buffer reaches the screen.
	    dest.clipRect(clipX,clipY,clipWidth,clipHeight);

	    dest.drawImage(buffer,0,0,owner.getCanvas());

	    resetClip();
	}
    }

    /** Blit an image to the image buffer, let the drawer finish its
	work on the buffer, then blit the buffer to the specified
	Graphics object.
	@param drawer Any last manipulations on the image buffer before
	it is blitted to the screen
    */
    void drawImageWith(Graphics dest, Image src,
	SpriteDrawer drawer, int x, int y)
    {
	Component c=owner.getCanvas();
	if (buffer==null)
	    return;
	// Requires the buffer to exist already, as nothing here creates it. What src and drawer paint
	// stays in the buffer until that area is repainted.
	Graphics targetGC=buffer.getGraphics();
	targetGC.clipRect(clipX,clipY,clipWidth,clipHeight);
	targetGC.drawImage(src,x,y,c);
	drawer.draw(targetGC);
	targetGC.dispose();	

	dest.clipRect(clipX,clipY,clipWidth,clipHeight);
	dest.drawImage(buffer,0,0,c);
	resetClip();
    }

    Image getBuffer()
    {
	return buffer;
    }

    public void detach()
    {
	owner.layout.deleteObserver(this);
    }
}
