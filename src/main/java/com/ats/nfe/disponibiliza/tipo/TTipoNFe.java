/*
 * Kind of note made available, product note (NF-e) or service note (NFS-e).
 */
package com.ats.nfe.disponibiliza.tipo;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "TTipoNFe", namespace = TLoginSinc.NAMESPACE)
@XmlEnum
public enum TTipoNFe {

	tpNFe, tpNFSe;

}
