/*
 * Holds one entry of an enterprise view contribution: a path plus either an action, a named menu,
 * or neither, and in the last case the entry counts as a separator.
 */
package com.torvevia.integration.rad.enterprise.view.actions.internal;

import com.torvevia.integration.rad.enterprise.view.actions.IEnterpriseViewAction;

public class EnterpriseViewActionContribution
{

    private String path;
    private IEnterpriseViewAction action;

    public IEnterpriseViewAction getAction()
    {
        return action;
    }

    public String getPath()
    {
        return path;
    }

    public EnterpriseViewActionContribution(String name, String path, boolean isMenu)
    {
        this.path = path;
        menu = isMenu;
        this.name = name;

    }

    public EnterpriseViewActionContribution(String path, IEnterpriseViewAction action)
    {
        this.path = path;
        this.action = action;
    }

    public EnterpriseViewActionContribution(String path)
    {
        this.path = path;
    }

    /**
     * An entry is a separator only when it has no action and no menu flag; for example, new
     * EnterpriseViewActionContribution(path) leaves action null and menu false, so this returns
     * true, while the name/path/isMenu constructor with isMenu false gives a separator too.
     */
    public boolean isSeparator()
    {
        if (action == null && !menu)
        {
            return true;
        }
        return false;
    }

    public boolean isMenu()
    {
        return menu;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    private boolean menu;

    private String name;

}
