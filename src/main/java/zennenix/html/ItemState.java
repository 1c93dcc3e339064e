/*
 * Mutable holder for the state of one item: an operation name with its argument array and an
 * enabled flag, plus display flags, an owning Equity and a PathSettings. Callers read and write it
 * through the public fields or the matching accessors, which do nothing beyond plain assignment
 * and return.
 */
package zennenix.html;

import zennenix.evaluation.Equity;

public class ItemState {
    public String op;
    public Object[] args;
    public boolean enabled;
    /**
     * Active starts true while every other flag starts false, so a freshly built instance counts
     * as active but not enabled, visible or selected.
     */
    public boolean active=true;
    public boolean visible;
    public boolean selected;
    public boolean expanded;
    public boolean editable;
    public Equity owner;
    public PathSettings document;

    public ItemState() {
    }

    public ItemState(String op, Object[] args, boolean enabled) {
        this.args = args;
        this.op = op;
        this.enabled = enabled;
    }

    /**
     * Clears only the operation, its arguments and the enabled flag; the display flags, owner and
     * document keep their values, so an item that was visible stays visible after a reset.
     */
    public void reset() {
        op = null;
        args = null;
        enabled = false;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public Equity getOwner() {
        return owner;
    }

    public void setOwner(Equity owner) {
        this.owner = owner;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public PathSettings getDocument() {
        return document;
    }

    public void setDocument(PathSettings document) {
        this.document = document;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
