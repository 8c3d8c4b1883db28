/*
 * Kind of synchronization of a note, its issue or its cancellation.
 */
package com.ats.nfe.disponibiliza.tipo;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "TTipoSincNFe", namespace = TLoginSinc.NAMESPACE)
@XmlEnum
public enum TTipoSincNFe {

	tsEMISSAO, tsCANCELAMENTO;

}
