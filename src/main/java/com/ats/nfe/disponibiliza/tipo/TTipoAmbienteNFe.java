/*
 * Environment of a note made available to the synchronization web service.
 */
package com.ats.nfe.disponibiliza.tipo;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "TTipoAmbienteNFe", namespace = TLoginSinc.NAMESPACE)
@XmlEnum
public enum TTipoAmbienteNFe {

	taPRODUCAO, taHOMOLOGACAO;

}
