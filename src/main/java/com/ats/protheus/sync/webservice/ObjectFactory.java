/*
 * Serves as the JAXB registry for the web service message classes, so a JAXB context built over
 * this package can find these request and response types and create them through these methods.
 * Each operation has a request type and a matching RESPONSE type. Every method returns a fresh
 * instance, with nothing cached or preset.
 */
package com.ats.protheus.sync.webservice;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    /**
     * JAXB needs a public no-argument constructor to instantiate the registry; the class holds no
     * state.
     */
    public ObjectFactory() {
    }

    /**
     * Each create method is a plain constructor call, so a new message class is registered by
     * adding its own create method in the same form.
     */
    public GETB1COD createGETB1COD() {
        return new GETB1COD();
    }

    /**
     * Response types are created the same way as requests; nothing here links a request to its
     * response beyond the naming.
     */
    public GETB1CODRESPONSE createGETB1CODRESPONSE() {
        return new GETB1CODRESPONSE();
    }

    public SETCLIENTE createSETCLIENTE() {
        return new SETCLIENTE();
    }

    public SETCLIENTERESPONSE createSETCLIENTERESPONSE() {
        return new SETCLIENTERESPONSE();
    }

    public SETCP createSETCP() {
        return new SETCP();
    }

    public SETCPRESPONSE createSETCPRESPONSE() {
        return new SETCPRESPONSE();
    }

    public SETCR createSETCR() {
        return new SETCR();
    }

    public SETCRRESPONSE createSETCRRESPONSE() {
        return new SETCRRESPONSE();
    }

    public SETDOCE createSETDOCE() {
        return new SETDOCE();
    }

    public SETDOCERESPONSE createSETDOCERESPONSE() {
        return new SETDOCERESPONSE();
    }

    public SETDOCEITEM createSETDOCEITEM() {
        return new SETDOCEITEM();
    }

    public SETDOCEITEMRESPONSE createSETDOCEITEMRESPONSE() {
        return new SETDOCEITEMRESPONSE();
    }

    public SETDOCS createSETDOCS() {
        return new SETDOCS();
    }

    public SETDOCSRESPONSE createSETDOCSRESPONSE() {
        return new SETDOCSRESPONSE();
    }

    public SETDOCSITEM createSETDOCSITEM() {
        return new SETDOCSITEM();
    }

    public SETDOCSITEMRESPONSE createSETDOCSITEMRESPONSE() {
        return new SETDOCSITEMRESPONSE();
    }

    public SETFORNECEDOR createSETFORNECEDOR() {
        return new SETFORNECEDOR();
    }

    public SETFORNECEDORRESPONSE createSETFORNECEDORRESPONSE() {
        return new SETFORNECEDORRESPONSE();
    }

    public SETMOVBNC createSETMOVBNC() {
        return new SETMOVBNC();
    }

    public SETMOVBNCRESPONSE createSETMOVBNCRESPONSE() {
        return new SETMOVBNCRESPONSE();
    }

    public SETPRODUTO createSETPRODUTO() {
        return new SETPRODUTO();
    }

    public SETPRODUTORESPONSE createSETPRODUTORESPONSE() {
        return new SETPRODUTORESPONSE();
    }

    public SETREDZ createSETREDZ() {
        return new SETREDZ();
    }

    public SETREDZRESPONSE createSETREDZRESPONSE() {
        return new SETREDZRESPONSE();
    }

    public SETVENDEDOR createSETVENDEDOR() {
        return new SETVENDEDOR();
    }

    public SETVENDEDORRESPONSE createSETVENDEDORRESPONSE() {
        return new SETVENDEDORRESPONSE();
    }

}
