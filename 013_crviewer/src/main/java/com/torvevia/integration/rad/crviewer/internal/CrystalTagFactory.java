/*
 * Creates custom tag nodes through the inherited factory, then resets the given range after the
 * node is made.
 */
package com.torvevia.integration.rad.crviewer.internal;

import com.ibm.etools.webedit.common.commands.factories.CustomTagFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.ranges.Range;

public class CrystalTagFactory extends CustomTagFactory
{
  
  public CrystalTagFactory(String strCrystalTagName, String strCrystalTag)
  {
    // For example, "cr" and "viewer" give the tag name "cr:viewer".
    super(strCrystalTagName + ":" + strCrystalTag);
  }
  

  
  
  public Node createNode(Document document, Range range)
  {
    Node node = super.createNode(document, range);
    // Reset the range after the node has been created
    range.setStart(null, 0);
    range.setEnd(null, 0);

    return node;
  }
}
