// Stand-in for Eclipse WTP: creates the web.xml model objects (not yet in any web.xml).
package org.eclipse.wst.standin.internal.webxml;

import org.eclipse.jst.j2ee.common.CommonFactory;
import org.eclipse.jst.j2ee.common.ParamValue;
import org.eclipse.jst.j2ee.webapplication.ContextParam;
import org.eclipse.jst.j2ee.webapplication.Servlet;
import org.eclipse.jst.j2ee.webapplication.ServletMapping;
import org.eclipse.jst.j2ee.webapplication.ServletType;
import org.eclipse.jst.j2ee.webapplication.TagLibRef;
import org.eclipse.jst.j2ee.webapplication.WebapplicationFactory;

public final class WebFactory implements WebapplicationFactory {
    @Override
    public Servlet createServlet() {
        return new Entries.ServletImpl();
    }

    @Override
    public ServletType createServletType() {
        return new Entries.ServletTypeImpl();
    }

    @Override
    public ServletMapping createServletMapping() {
        return new Entries.ServletMappingImpl();
    }

    @Override
    public ContextParam createContextParam() {
        return new Entries.ContextParamImpl();
    }

    @Override
    public TagLibRef createTagLibRef() {
        return new Entries.TagLibRefImpl();
    }

    public static final class Common implements CommonFactory {
        @Override
        public ParamValue createParamValue() {
            return new Entries.ParamValueImpl();
        }
    }
}
