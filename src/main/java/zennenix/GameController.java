package zennenix;

import fbut.awt.FilteredTextField;

/**
 * A form controller whose fields EventForwarder refreshes on every check of a field.
 */
interface GameController
{
	/**
	 * EventForwarder calls these each time it checks one of the fields.
	 */
	void updateFields();

	void updateLinkedFields();

	FilteredTextField getFirstLinkedField();

	FilteredTextField getSecondLinkedField();
}
