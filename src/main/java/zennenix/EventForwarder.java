package zennenix;

import fbut.awt.FilteredTextField;
import fbut.awt.LayoutFilter;

/**
 * LayoutFilter that forwards every field it is asked about to the
 * GameController, so the controller can update its fields, and
 * always accepts the field.
 */
class EventForwarder implements LayoutFilter
{
    // fields
	GameController owner = null;

    // constructors
	EventForwarder( GameController own)
	{
		owner = own;
	}


		// LayoutFilter

	public boolean accepts(FilteredTextField c)
	{
		// Every check refreshes the controller's fields. The linked fields are refreshed only when
		// c is one of the two linked ones. Returning true means input is never rejected.
		owner.updateFields();
        if(c == owner.getFirstLinkedField() || c == owner.getSecondLinkedField())
            owner.updateLinkedFields();
		return(true);
	}



}
