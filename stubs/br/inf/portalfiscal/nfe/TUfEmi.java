/*
 * Stand-in for the JAXB binding of TUfEmi: the state (UF) code of the issuer's address.
 */
package br.inf.portalfiscal.nfe;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "TUfEmi")
@XmlEnum
public enum TUfEmi {
	AC, AL, AM, AP, BA, CE, DF, ES, GO, MA, MG, MS, MT, PA, PB, PE, PI, PR, RJ, RN, RO, RR, RS, SC, SE, SP, TO
}
