/*
 * Acts as the JAX-WS service object for the recepcao service and hands out RecepcaoSoapPort
 * proxies. A static block turns the WSDL address into WSDL_LOCATION once per class load: the setting
 * (system property) migrate.recepcao.endereco, by default the stand-in of this machine. The
 * constructors without a URL use that value, while the others let the caller supply a different
 * WSDL location or service name. Callers build a Recepcao, call getRecepcaoSoapPort(), and invoke
 * execute on the result.
 */
package com.ats.migrate.binding.ws;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;


@WebServiceClient(name = "recepcao", 
                  wsdlLocation = "https://homolog.invoicy.com.br/arecepcao.aspx?wsdl",
                  targetNamespace = "InvoiCy") 
public class Recepcao extends Service {

    public final static URL WSDL_LOCATION;

    /** Setting of the WSDL address, and its default: the stand-in of this machine (README). */
    public final static String CONFIGURACAO_ENDERECO = "migrate.recepcao.endereco";
    private final static String ENDERECO_PADRAO = "http://localhost:8799/migrate/recepcao?wsdl";

    /**
     * SERVICE and the RecepcaoSoapPort QName must match the service and port names in the WSDL, or
     * getPort fails to find the port.
     */
    public final static QName SERVICE = new QName("InvoiCy", "recepcao");
    public final static QName RecepcaoSoapPort = new QName("InvoiCy", "recepcaoSoapPort");
    static {
        URL url = null;
        try {
            url = new URL(System.getProperty(CONFIGURACAO_ENDERECO, ENDERECO_PADRAO));
        } catch (MalformedURLException e) {
            Logger.getLogger(Recepcao.class.getName())
                .log(Level.INFO, 
                     "Can not initialize the default wsdl from {0}", System.getProperty(CONFIGURACAO_ENDERECO, ENDERECO_PADRAO));
        }
        WSDL_LOCATION = url;
    }

    public Recepcao(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public Recepcao(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public Recepcao() {
        super(WSDL_LOCATION, SERVICE);
    }
    
    public Recepcao(WebServiceFeature ... features) {
        super(WSDL_LOCATION, SERVICE, features);
    }

    public Recepcao(URL wsdlLocation, WebServiceFeature ... features) {
        super(wsdlLocation, SERVICE, features);
    }

    public Recepcao(URL wsdlLocation, QName serviceName, WebServiceFeature ... features) {
        super(wsdlLocation, serviceName, features);
    }




    /**
     *
     * @return
     *     returns RecepcaoSoapPort
     */
    @WebEndpoint(name = "recepcaoSoapPort")
    public RecepcaoSoapPort getRecepcaoSoapPort() {
        // The first argument is the static QName field, which shares its name with the interface.
        // The second is the interface class the returned proxy implements.
        return super.getPort(RecepcaoSoapPort, RecepcaoSoapPort.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns RecepcaoSoapPort
     */
    @WebEndpoint(name = "recepcaoSoapPort")
    public RecepcaoSoapPort getRecepcaoSoapPort(WebServiceFeature... features) {
        return super.getPort(RecepcaoSoapPort, RecepcaoSoapPort.class, features);
    }

}
