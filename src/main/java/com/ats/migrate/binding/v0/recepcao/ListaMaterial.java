/*
 * JAXB-bound material list of a construction work (ConstCivil); the program sends no materials, so
 * it has no fields of its own.
 */
package com.ats.migrate.binding.v0.recepcao;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "ListaMaterial")
public class ListaMaterial {

}
