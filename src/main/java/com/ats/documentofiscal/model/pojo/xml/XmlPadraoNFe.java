/*
 * An XML document exchanged with SEFAZ, the city or an integrator, kept as text and audited, so
 * that earlier answers can be read again. Every kind of XML (signed note, receipts, events, NFS-e
 * answers) is a subclass in the same table.
 */
package com.ats.documentofiscal.model.pojo.xml;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Lob;

import org.hibernate.annotations.Type;
import org.hibernate.envers.Audited;

@Entity
@Audited
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
public class XmlPadraoNFe extends PersistentImpl {

	private static final long serialVersionUID = -275520342656472787L;

	private String docXml;

	@Lob
	@Type(type = "org.hibernate.type.TextType")
	public String getDocXml() {
		return docXml;
	}

	public void setDocXml(String docXml) {
		this.docXml = docXml;
	}
}
