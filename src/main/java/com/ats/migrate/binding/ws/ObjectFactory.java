/*
 * Provides a creation method for every bound type of this package. Each returns a fresh instance
 * whose fields are all null or zero and whose lists are created later by their getters.
 * RecepcaoSoapPort names this class in @XmlSeeAlso, so the JAXB context built for that port
 * includes the whole set of types, including the nested Dados, Documentos and Mensagem holders.
 * RecepcaoExecute and RecepcaoExecuteResponse carry their own root element names, and this class
 * has no element factory methods.
 */
package com.ats.migrate.binding.ws;

import javax.xml.bind.annotation.XmlRegistry;


/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * in the com.ats.migrate.binding.ws package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * A public no-argument constructor lets the class be instantiated reflectively. The class
     * keeps no state, so one instance can serve any number of calls.
     */
    public ObjectFactory() {
    }

    /**
     * Create a new InvoiCyRetornoMensagemItem object.
     * @return
     *     the new instance of {@link InvoiCyRetornoMensagemItem }
     */
    public InvoiCyRetornoMensagemItem createInvoiCyRetornoMensagemItem() {
        // Returns a message item with codigo 0 and a null Documentos holder. The caller must set a
        // Documentos before adding documents.
        return new InvoiCyRetornoMensagemItem();
    }

    /**
     * Create a new Invoicyretorno object.
     * @return
     *     the new instance of {@link Invoicyretorno }
     */
    public Invoicyretorno createInvoicyretorno() {
        return new Invoicyretorno();
    }

    /**
     * Create a new InvoiCy object.
     * @return
     *     the new instance of {@link InvoiCy }
     */
    public InvoiCy createInvoiCy() {
        // The new request has no header, information block or Dados set. Each must be created and
        // set before the request is complete.
        return new InvoiCy();
    }

    /**
     * Create a new RecepcaoExecute object.
     * @return
     *     the new instance of {@link RecepcaoExecute }
     */
    public RecepcaoExecute createRecepcaoExecute() {
        // Returns a wrapper whose Invoicyrecepcao is null. An InvoiCy from createInvoiCy is set
        // into it before it is passed to RecepcaoSoapPort.execute.
        return new RecepcaoExecute();
    }

    /**
     * Create a new RecepcaoExecuteResponse object.
     * @return
     *     the new instance of {@link RecepcaoExecuteResponse }
     */
    public RecepcaoExecuteResponse createRecepcaoExecuteResponse() {
        return new RecepcaoExecuteResponse();
    }

    /**
     * Create a new InvoiCyRecepcaoInformacoes object.
     * @return
     *     the new instance of {@link InvoiCyRecepcaoInformacoes }
     */
    public InvoiCyRecepcaoInformacoes createInvoiCyRecepcaoInformacoes() {
        return new InvoiCyRecepcaoInformacoes();
    }

    /**
     * Create a new InvoiCyRecepcaoCabecalho object.
     * @return
     *     the new instance of {@link InvoiCyRecepcaoCabecalho }
     */
    public InvoiCyRecepcaoCabecalho createInvoiCyRecepcaoCabecalho() {
        return new InvoiCyRecepcaoCabecalho();
    }

    /**
     * Create a new ArrayOfInvoiCyRetornoMensagemItem object.
     * @return
     *     the new instance of {@link ArrayOfInvoiCyRetornoMensagemItem }
     */
    public ArrayOfInvoiCyRetornoMensagemItem createArrayOfInvoiCyRetornoMensagemItem() {
        // The ArrayOf types are created the same way. Their list getters supply the list, so no
        // further setup is needed before adding items.
        return new ArrayOfInvoiCyRetornoMensagemItem();
    }

    /**
     * Create a new InvoiCyRecepcaoDadosItem object.
     * @return
     *     the new instance of {@link InvoiCyRecepcaoDadosItem }
     */
    public InvoiCyRecepcaoDadosItem createInvoiCyRecepcaoDadosItem() {
        return new InvoiCyRecepcaoDadosItem();
    }

    /**
     * Create a new ArrayOfInvoiCyRetornoMensagemItemDocumentosItem object.
     * @return
     *     the new instance of {@link ArrayOfInvoiCyRetornoMensagemItemDocumentosItem }
     */
    public ArrayOfInvoiCyRetornoMensagemItemDocumentosItem createArrayOfInvoiCyRetornoMensagemItemDocumentosItem() {
        return new ArrayOfInvoiCyRetornoMensagemItemDocumentosItem();
    }

    /**
     * Create a new InvoiCyRetornoMensagemItemDocumentosItem object.
     * @return
     *     the new instance of {@link InvoiCyRetornoMensagemItemDocumentosItem }
     */
    public InvoiCyRetornoMensagemItemDocumentosItem createInvoiCyRetornoMensagemItemDocumentosItem() {
        return new InvoiCyRetornoMensagemItemDocumentosItem();
    }

    /**
     * Create a new ArrayOfInvoiCyRecepcaoDadosItem object.
     * @return
     *     the new instance of {@link ArrayOfInvoiCyRecepcaoDadosItem }
     */
    public ArrayOfInvoiCyRecepcaoDadosItem createArrayOfInvoiCyRecepcaoDadosItem() {
        return new ArrayOfInvoiCyRecepcaoDadosItem();
    }

    /**
     * Create a new InvoiCyRetornoMensagemItem.Documentos object.
     * @return
     *     the new instance of {@link InvoiCyRetornoMensagemItem.Documentos }
     */
    public InvoiCyRetornoMensagemItem.Documentos createInvoiCyRetornoMensagemItemDocumentos() {
        // Nested holder types get methods named with their outer class as prefix, here the
        // Documentos type of InvoiCyRetornoMensagemItem.
        return new InvoiCyRetornoMensagemItem.Documentos();
    }

    /**
     * Create a new Invoicyretorno.Mensagem object.
     * @return
     *     the new instance of {@link Invoicyretorno.Mensagem }
     */
    public Invoicyretorno.Mensagem createInvoicyretornoMensagem() {
        return new Invoicyretorno.Mensagem();
    }

    /**
     * Create a new InvoiCy.Dados object.
     * @return
     *     the new instance of {@link InvoiCy.Dados }
     */
    public InvoiCy.Dados createInvoiCyDados() {
        // Creates the Dados holder that InvoiCy needs before any data item can be added through
        // getDados().getDadosItem().
        return new InvoiCy.Dados();
    }

}
