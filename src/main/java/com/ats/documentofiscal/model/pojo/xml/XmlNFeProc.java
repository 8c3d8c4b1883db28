/*
 * Authorized NF-e (nfeProc) XML: the note with its protocol.
 */
package com.ats.documentofiscal.model.pojo.xml;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Entity
@Audited
public class XmlNFeProc extends XmlPadraoNFe {

	private static final long serialVersionUID = -35325059045059064L;
}
