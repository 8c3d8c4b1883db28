/*
 * XMLs of an NFS-e sent through the Migrate integration (sending, its answer, the final answer,
 * cancellation and its answer) and the PDF of the note returned by it.
 */
package com.ats.documentofiscal.model.pojo.xml;

import com.ats.framework.model.pojo.impl.ArquivoBinario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToOne;

/**
 * Groups the XMLs of one note through six one-to-one links, all lazy and cascade ALL: saving or
 * deleting this row saves or deletes the linked XMLs and PDF with it, and each link stays null
 * until something is set.
 */
@Entity
public class XmlMigrate extends PersistentImpl {

	private static final long serialVersionUID = 130072935135327230L;

	/**
	 * All five XML links share the type XmlMigrateConteudo, so their rows in the single
	 * XmlPadraoNFe table carry the same subtype; the role a row plays is known only from the
	 * property that points to it.
	 */
	private XmlMigrateConteudo xmlMigrateRpsEnvio;
	private XmlMigrateConteudo xmlMigrateRetornoEnvio;
	private XmlMigrateConteudo xmlMigrateRetorno;
	private XmlMigrateConteudo xmlMigrateCancelamento;
	private XmlMigrateConteudo xmlMigrateRetornoCancelamento;
	/**
	 * The PDF is an ArquivoBinario, not a XmlPadraoNFe subclass, so it is not kept as XML text.
	 */
	private ArquivoBinario migratePDF;

	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public XmlMigrateConteudo getXmlMigrateRpsEnvio() {
		return xmlMigrateRpsEnvio;
	}

	public void setXmlMigrateRpsEnvio(XmlMigrateConteudo xmlMigrateRpsEnvio) {
		this.xmlMigrateRpsEnvio = xmlMigrateRpsEnvio;
	}

	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public XmlMigrateConteudo getXmlMigrateRetornoEnvio() {
		return xmlMigrateRetornoEnvio;
	}

	public void setXmlMigrateRetornoEnvio(XmlMigrateConteudo xmlMigrateRetornoEnvio) {
		this.xmlMigrateRetornoEnvio = xmlMigrateRetornoEnvio;
	}

	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public XmlMigrateConteudo getXmlMigrateRetorno() {
		return xmlMigrateRetorno;
	}

	public void setXmlMigrateRetorno(XmlMigrateConteudo xmlMigrateRetorno) {
		this.xmlMigrateRetorno = xmlMigrateRetorno;
	}

	/**
	 * The cancellation XMLs are independent links; nothing here requires the sending ones to be
	 * filled first.
	 */
	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public XmlMigrateConteudo getXmlMigrateCancelamento() {
		return xmlMigrateCancelamento;
	}

	public void setXmlMigrateCancelamento(XmlMigrateConteudo xmlMigrateCancelamento) {
		this.xmlMigrateCancelamento = xmlMigrateCancelamento;
	}

	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public XmlMigrateConteudo getXmlMigrateRetornoCancelamento() {
		return xmlMigrateRetornoCancelamento;
	}

	public void setXmlMigrateRetornoCancelamento(XmlMigrateConteudo xmlMigrateRetornoCancelamento) {
		this.xmlMigrateRetornoCancelamento = xmlMigrateRetornoCancelamento;
	}

	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public ArquivoBinario getMigratePDF() {
		return migratePDF;
	}

	public void setMigratePDF(ArquivoBinario migratePDF) {
		this.migratePDF = migratePDF;
	}
}
