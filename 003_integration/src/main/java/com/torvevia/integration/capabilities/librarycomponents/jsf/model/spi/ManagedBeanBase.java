/*
 * Holds a managed bean model's to-do body text and builds its string form; subclasses supply the
 * name, class and property accessors.
 */
package com.torvevia.integration.capabilities.librarycomponents.jsf.model.spi;

import com.torvevia.integration.capabilities.librarycomponents.model.spi.WebComponentModelBase;

/**
 * Base implementation of a Managed Bean's model
 *
 */
public abstract class ManagedBeanBase
extends WebComponentModelBase
implements IManagedBean {

	/**
	 * @see com.torvevia.integration.capabilities.librarycomponents.model.spi.WebComponentModelBase#toString()
	 */
	@Override
	public String toString() {
		// A bean named foo with class a.Foo gives [foo,a.Foo] followed by a space and the base
		// text.
		return "["+getPreferredName()+","+getClassName()+"] "+super.toString();
	}
	
	/**
	 * Stays null until setToDoBody is called.
	 */
	protected String todoBody = null;
	
	public String getToDoBody() {
		return todoBody;
	}

	public void setToDoBody(String todo) {
		todoBody = todo;
	}

}
