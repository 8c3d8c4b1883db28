/*
 * Maps an XML document rooted at Documento, which has three nested child objects, NFSe, Resumo and
 * Situacao, each an inner static class bound the same way. Unmarshalling builds the outer object
 * and one instance of each nested class for its element, which the outer getters return;
 * marshalling walks them in the same order. The long fields are primitives, so unlike String or
 * object fields they never read as null. An absent element leaves 0, and a never-set field is
 * still written as 0. Accessors only store and return values, with no cross-field checks.
 */
package com.ats.migrate.binding.v0.retorno.documento;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Field access binds the fields directly. propOrder uses Java field names, so nfSe, not NFSe, is
 * the entry for the NFSe element. Every mapped field must be listed, with nested classes using
 * their own propOrder, or JAXBContext creation fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "docModelo",
    "docNumero",
    "docSerie",
    "docProtocolo",
    "docSitCodigo",
    "docSitDescricao",
    "docPDF",
    "docPDFBase64",
    "docPDFDownload",
    "docXML",
    "docXMLBase64",
    "docXMLDownload",
    "docArquivo",
    "docExtensaoArquivo",
    "docStatus",
    "resumo",
    "nfSe",
    "situacao"
})
@XmlRootElement(name = "Documento")
public class Documento {

    // required=true shapes a generated schema only. JAXB does not enforce it while unmarshalling
    // without a schema, so DocModelo and the other required String fields can still come back
    // null.
    @XmlElement(name = "DocModelo", required = true)
    protected String docModelo;
    // A primitive long cannot be null: if DocNumero is missing it reads as 0, the same as an
    // explicit 0. It is also always marshalled, so a fresh object writes DocNumero as 0.
    @XmlElement(name = "DocNumero")
    protected long docNumero;
    @XmlElement(name = "DocSerie", required = true)
    protected String docSerie;
    @XmlElement(name = "DocProtocolo")
    protected long docProtocolo;
    // DocSitCodigo and DocSitDescricao are separate from the Situacao child's SitCodigo and
    // SitDescricao. Nothing keeps the two pairs in step, so a change to one leaves the other as it
    // was.
    @XmlElement(name = "DocSitCodigo")
    protected long docSitCodigo;
    @XmlElement(name = "DocSitDescricao", required = true)
    protected String docSitDescricao;
    @XmlElement(name = "DocPDF", required = true)
    protected String docPDF;
    // DocPDFBase64 and DocXMLBase64 hold text as received; nothing here decodes or checks it, so
    // callers do any decoding and must handle null.
    @XmlElement(name = "DocPDFBase64", required = true)
    protected String docPDFBase64;
    @XmlElement(name = "DocPDFDownload", required = true)
    protected String docPDFDownload;
    @XmlElement(name = "DocXML", required = true)
    protected String docXML;
    @XmlElement(name = "DocXMLBase64", required = true)
    protected String docXMLBase64;
    @XmlElement(name = "DocXMLDownload", required = true)
    protected String docXMLDownload;
    @XmlElement(name = "DocArquivo", required = true)
    protected String docArquivo;
    @XmlElement(name = "DocExtensaoArquivo", required = true)
    protected String docExtensaoArquivo;
    @XmlElement(name = "DocStatus")
    protected long docStatus;
    // The nested objects are null when their element is absent, despite required=true, so a getter
    // chain such as getResumo().getDocDataEmissao() needs a null check first.
    @XmlElement(name = "Resumo", required = true)
    protected Documento.Resumo resumo;
    @XmlElement(name = "NFSe", required = true)
    protected Documento.NFSe nfSe;
    @XmlElement(name = "Situacao", required = true)
    protected Documento.Situacao situacao;

    public String getDocModelo() {
        return docModelo;
    }

    public void setDocModelo(String value) {
        this.docModelo = value;
    }

    public long getDocNumero() {
        return docNumero;
    }

    public void setDocNumero(long value) {
        this.docNumero = value;
    }

    public String getDocSerie() {
        return docSerie;
    }

    public void setDocSerie(String value) {
        this.docSerie = value;
    }

    public long getDocProtocolo() {
        return docProtocolo;
    }

    public void setDocProtocolo(long value) {
        this.docProtocolo = value;
    }

    public long getDocSitCodigo() {
        return docSitCodigo;
    }

    public void setDocSitCodigo(long value) {
        this.docSitCodigo = value;
    }

    public String getDocSitDescricao() {
        return docSitDescricao;
    }

    public void setDocSitDescricao(String value) {
        this.docSitDescricao = value;
    }

    public String getDocPDF() {
        return docPDF;
    }

    public void setDocPDF(String value) {
        this.docPDF = value;
    }

    public String getDocPDFBase64() {
        return docPDFBase64;
    }

    public void setDocPDFBase64(String value) {
        this.docPDFBase64 = value;
    }

    public String getDocPDFDownload() {
        return docPDFDownload;
    }

    public void setDocPDFDownload(String value) {
        this.docPDFDownload = value;
    }

    public String getDocXML() {
        return docXML;
    }

    public void setDocXML(String value) {
        this.docXML = value;
    }

    public String getDocXMLBase64() {
        return docXMLBase64;
    }

    public void setDocXMLBase64(String value) {
        this.docXMLBase64 = value;
    }

    public String getDocXMLDownload() {
        return docXMLDownload;
    }

    public void setDocXMLDownload(String value) {
        this.docXMLDownload = value;
    }

    public String getDocArquivo() {
        return docArquivo;
    }

    public void setDocArquivo(String value) {
        this.docArquivo = value;
    }

    public String getDocExtensaoArquivo() {
        return docExtensaoArquivo;
    }

    public void setDocExtensaoArquivo(String value) {
        this.docExtensaoArquivo = value;
    }

    public long getDocStatus() {
        return docStatus;
    }

    public void setDocStatus(long value) {
        this.docStatus = value;
    }

    public Documento.Resumo getResumo() {
        return resumo;
    }

    public void setResumo(Documento.Resumo value) {
        this.resumo = value;
    }

    public Documento.NFSe getNFSe() {
        return nfSe;
    }

    // Replacing a nested object swaps the whole child. The object passed in is stored, not copied,
    // so later changes to it show up here.
    public void setNFSe(Documento.NFSe value) {
        this.nfSe = value;
    }

    public Documento.Situacao getSituacao() {
        return situacao;
    }

    public void setSituacao(Documento.Situacao value) {
        this.situacao = value;
    }

    // Holds NFSeNumero and NFSeCodVerificacao. NFSeNumero is a primitive long, so an absent number
    // reads as 0, while an absent NFSeCodVerificacao reads as null.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "nfSeNumero",
        "nfSeCodVerificacao"
    })
    public static class NFSe {

        @XmlElement(name = "NFSeNumero")
        protected long nfSeNumero;
        @XmlElement(name = "NFSeCodVerificacao", required = true)
        protected String nfSeCodVerificacao;

        public long getNFSeNumero() {
            return nfSeNumero;
        }

        public void setNFSeNumero(long value) {
            this.nfSeNumero = value;
        }

        public String getNFSeCodVerificacao() {
            return nfSeCodVerificacao;
        }

        public void setNFSeCodVerificacao(String value) {
            this.nfSeCodVerificacao = value;
        }

    }

    // Resumo's elements are written in propOrder sequence, DocDataEmissao first and DocVlrTotal
    // last.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "docDataEmissao",
        "docFusoHorario",
        "docDigestValue",
        "docNomeEmitente",
        "docCNPJDestinatario",
        "docNomeDestinatario",
        "docVlrTotal"
    })
    public static class Resumo {

        // The dateTime schema type makes the calendar marshal in xsd:dateTime form, with a time
        // zone offset only if the calendar has one. DocFusoHorario is a separate String and is not
        // applied to it.
        @XmlElement(name = "DocDataEmissao", required = true)
        @XmlSchemaType(name = "dateTime")
        protected XMLGregorianCalendar docDataEmissao;
        @XmlElement(name = "DocFusoHorario", required = true)
        protected String docFusoHorario;
        @XmlElement(name = "DocDigestValue", required = true)
        protected String docDigestValue;
        @XmlElement(name = "DocNomeEmitente", required = true)
        protected String docNomeEmitente;
        // Stored as text, so the fourteen digits keep their leading zeros.
        @XmlElement(name = "DocCNPJDestinatario")
        protected String docCNPJDestinatario;
        @XmlElement(name = "DocNomeDestinatario", required = true)
        protected String docNomeDestinatario;
        // Stored as BigDecimal, so the cents are kept; when absent, it reads as null.
        @XmlElement(name = "DocVlrTotal")
        protected BigDecimal docVlrTotal;

        public XMLGregorianCalendar getDocDataEmissao() {
            return docDataEmissao;
        }

        public void setDocDataEmissao(XMLGregorianCalendar value) {
            this.docDataEmissao = value;
        }

        public String getDocFusoHorario() {
            return docFusoHorario;
        }

        public void setDocFusoHorario(String value) {
            this.docFusoHorario = value;
        }

        public String getDocDigestValue() {
            return docDigestValue;
        }

        public void setDocDigestValue(String value) {
            this.docDigestValue = value;
        }

        public String getDocNomeEmitente() {
            return docNomeEmitente;
        }

        public void setDocNomeEmitente(String value) {
            this.docNomeEmitente = value;
        }

        public String getDocCNPJDestinatario() {
            return docCNPJDestinatario;
        }

        public void setDocCNPJDestinatario(String value) {
            this.docCNPJDestinatario = value;
        }

        public String getDocNomeDestinatario() {
            return docNomeDestinatario;
        }

        public void setDocNomeDestinatario(String value) {
            this.docNomeDestinatario = value;
        }

        public BigDecimal getDocVlrTotal() {
            return docVlrTotal;
        }

        public void setDocVlrTotal(BigDecimal value) {
            this.docVlrTotal = value;
        }

    }

    // Situacao pairs a numeric SitCodigo, 0 when absent, with a SitDescricao String; no mapping
    // from code to description exists here.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "sitCodigo",
        "sitDescricao"
    })
    public static class Situacao {

        @XmlElement(name = "SitCodigo")
        protected long sitCodigo;
        @XmlElement(name = "SitDescricao", required = true)
        protected String sitDescricao;

        public long getSitCodigo() {
            return sitCodigo;
        }

        public void setSitCodigo(long value) {
            this.sitCodigo = value;
        }

        public String getSitDescricao() {
            return sitDescricao;
        }

        public void setSitDescricao(String value) {
            this.sitDescricao = value;
        }

    }

}
