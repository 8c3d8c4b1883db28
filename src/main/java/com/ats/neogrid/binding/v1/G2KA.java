/*
 * JAXB root of the G2KA document exchanged with the NeoGrid service-note queue (layout v1). The
 * program does not send notes through NeoGrid (the mechanism is never chosen), so no element of
 * the layout is bound.
 */
package com.ats.neogrid.binding.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "G2KA")
public class G2KA {

}
