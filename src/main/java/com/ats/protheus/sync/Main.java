/*
 * Sends one sample outbound-invoice record to a SOAP web service through the JAX-RPC dynamic
 * invocation interface and prints the string the service returns. Control starts in main, which
 * calls TestaWebServiceGenerico. That method first has getTargetNameSpace download and parse the
 * service WSDL, so every QName it builds uses the namespace declared there. It then declares the
 * call's parameters one by one and invokes the call with the fixed array from notaSaida. The
 * declared parameters and that array are matched only by position, so the two must always be
 * changed together, and the methods share no state.
 */
package com.ats.protheus.sync;

import java.io.IOException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.rpc.Call;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceFactory;
import javax.xml.rpc.encoding.XMLType;

import org.jmock.Mockery;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Has no fields: the SOAP work is done in static methods, and the two instance methods only repeat
 * the namespace lookup against the same WSDL.
 */
public class Main {

	/**
	 * Endereço do WSDL do serviço: a propriedade de sistema protheus.enderecoWsdl, por padrão o serviço desta máquina.
	 */
	private static final String ENDERECO_WSDL = System.getProperty("protheus.enderecoWsdl", "http://localhost:7171/ATS2TOTVS.apw?WSDL");

	/**
	 * Builds a jMock Mockery and a fresh Main, then downloads and parses the WSDL through
	 * getTargetNameSpace; any network or parse failure propagates to the caller through the
	 * declared exceptions.
	 */
	public void testMock() throws IOException, SAXException, ParserConfigurationException{
		Mockery mockery = new Mockery();
		Main main = new Main();
		String doc = getTargetNameSpace(new URL(ENDERECO_WSDL));
	}
	
	/**
	 * Performs exactly the same steps as testMock, including the same WSDL address, so both fail
	 * or succeed together.
	 */
	public void testNaoMock() throws IOException, SAXException, ParserConfigurationException{
		Mockery mockery = new Mockery();
		Main main = new Main();
		String doc = getTargetNameSpace(new URL(ENDERECO_WSDL));
	}
	
	/**
	 * Declares no checked exceptions because TestaWebServiceGenerico catches every exception
	 * itself.
	 */
	public static void main(String[] args) {
		TestaWebServiceGenerico();
	}
	
	/**
	 * Runs the whole call in the order the dynamic invocation interface needs: namespace lookup,
	 * service and call creation, parameter declaration, return type and style properties, and only
	 * then invoke. Declaring parameters after invoke would have no effect on the message already
	 * sent.
	 */
	public static void TestaWebServiceGenerico() {
		try {
			// The factory implementation is located at run time; if none is configured, the
			// resulting exception lands in the catch block below.
			ServiceFactory serviceFactory = ServiceFactory.newInstance();
			URL wsdl = new URL(ENDERECO_WSDL);
			// Reading the namespace from the WSDL itself keeps the QNames below consistent with
			// whatever namespace the server publishes, instead of a hard-coded value.
			String targetNameSpace = getTargetNameSpace(wsdl);
			// The service, port and operation QNames all share that namespace; their local names
			// must equal the names declared in the WSDL or createService and createCall cannot
			// resolve them.
			QName serviceName = new QName(targetNameSpace, "ATS2TOTVS");
			QName portName = new QName(targetNameSpace, "ATS2TOTVSSOAP");
			QName operationName = new QName(targetNameSpace, "SETDOCS");
			// Passing the WSDL URL lets the implementation read the service description, including
			// the endpoint address the call will be sent to.
			Service service = serviceFactory.createService(wsdl, serviceName);
			Call call = service.createCall(portName, operationName);
			// Clears any parameters the implementation may have attached when it read the
			// operation from the WSDL, so the list holds only the ones added below, in this exact
			// order.
			call.removeAllParameters();
			// Every parameter is IN and typed either xsd:string mapped to String or xsd:double
			// mapped to Double. Its position here is the index its value must occupy in the invoke
			// array: the 13th, F2_VALBRUT, receives the 13th entry of notaSaida, (double) 25.
			call.addParameter("F2_FILIAL", XMLType.XSD_STRING, String.class,ParameterMode.IN);			
			call.addParameter("F2_DOC", XMLType.XSD_STRING, String.class,ParameterMode.IN);			
			call.addParameter("F2_SERIE", XMLType.XSD_STRING, String.class,ParameterMode.IN);			
			call.addParameter("F2_CLIENTE", XMLType.XSD_STRING, String.class,ParameterMode.IN);			
			call.addParameter("F2_LOJA", XMLType.XSD_STRING, String.class,ParameterMode.IN);			
			call.addParameter("F2_CNPJ", XMLType.XSD_STRING, String.class,ParameterMode.IN);			
			call.addParameter("F2_FORMUL", XMLType.XSD_STRING, String.class,ParameterMode.IN);			
			call.addParameter("F2_EMISSAO", XMLType.XSD_STRING, String.class,ParameterMode.IN);			
			call.addParameter("F2_COND", XMLType.XSD_STRING, String.class,ParameterMode.IN);			
			call.addParameter("F2_DUPL", XMLType.XSD_STRING, String.class,ParameterMode.IN);			
			call.addParameter("F2_EST", XMLType.XSD_STRING, String.class,ParameterMode.IN);			
			call.addParameter("F2_TIPOCLI", XMLType.XSD_STRING, String.class,ParameterMode.IN);			
			call.addParameter("F2_VALBRUT", XMLType.XSD_DOUBLE, Double.class,ParameterMode.IN);			
			call.addParameter("F2_FRETE", XMLType.XSD_DOUBLE, Double.class,ParameterMode.IN);			
			call.addParameter("F2_TPFRETE", XMLType.XSD_STRING, String.class,ParameterMode.IN);			
			call.addParameter("F2_ICMFRET", XMLType.XSD_DOUBLE, Double.class,ParameterMode.IN);			
			call.addParameter("F2_SEGURO", XMLType.XSD_DOUBLE, Double.class,ParameterMode.IN);			
			call.addParameter("F2_VALMERC", XMLType.XSD_DOUBLE, Double.class,ParameterMode.IN);			
			call.addParameter("F2_VALICM", XMLType.XSD_DOUBLE, Double.class,ParameterMode.IN);			
			call.addParameter("F2_BASEICM", XMLType.XSD_DOUBLE, Double.class,ParameterMode.IN);			
			call.addParameter("F2_TIPO", XMLType.XSD_STRING, String.class,ParameterMode.IN);			
			call.addParameter("F2_VEND1", XMLType.XSD_STRING, String.class,ParameterMode.IN);			
			call.addParameter("F2_VALFAT", XMLType.XSD_DOUBLE, Double.class,ParameterMode.IN);			
			call.addParameter("F2_ESPECIE", XMLType.XSD_STRING, String.class,ParameterMode.IN);			
			call.addParameter("F2_PDV", XMLType.XSD_STRING, String.class,ParameterMode.IN);			
			call.addParameter("F2_ECF", XMLType.XSD_STRING, String.class,ParameterMode.IN);			
			call.addParameter("F2_PREFIXO", XMLType.XSD_STRING, String.class,ParameterMode.IN);			
			call.addParameter("F2_HORA", XMLType.XSD_STRING, String.class,ParameterMode.IN);			
			call.addParameter("F2_MOEDA", XMLType.XSD_DOUBLE, Double.class,ParameterMode.IN);			
			call.addParameter("F2_LOJENT", XMLType.XSD_STRING, String.class,ParameterMode.IN);			
			call.addParameter("F2_CHVNFE", XMLType.XSD_STRING, String.class,ParameterMode.IN);			
			call.addParameter("F2_IMP", XMLType.XSD_STRING, String.class,ParameterMode.IN);			
			call.addParameter("F2_PLIQUI", XMLType.XSD_DOUBLE, Double.class,ParameterMode.IN);			
			call.addParameter("F2_PBRUTO", XMLType.XSD_DOUBLE, Double.class,ParameterMode.IN);			
			call.addParameter("F2_DESCONT", XMLType.XSD_DOUBLE, Double.class,ParameterMode.IN);			
			call.addParameter("F2_A_VISTA", XMLType.XSD_DOUBLE, Double.class,ParameterMode.IN);			
			call.addParameter("F2_DELETED", XMLType.XSD_STRING, String.class,ParameterMode.IN);			
			// The last of the 38 parameters carries a whole XML document as a single xsd:string,
			// so it is serialized as escaped text content and not as nested elements.
			call.addParameter("F2_XML", XMLType.XSD_STRING, String.class,ParameterMode.IN);	
			// Declaring xsd:string as the return type is what makes the String cast after invoke
			// valid.
			call.setReturnType(XMLType.XSD_STRING);
			// RPC style wraps the parameters in an element named after the operation, and the
			// encoding URI set next selects SOAP encoding, which writes type information for each
			// parameter.
			call.setProperty("javax.xml.rpc.soap.operation.style", "rpc");
			call.setProperty("javax.xml.rpc.encodingstyle.namespace.uri",
					"http://schemas.xmlsoap.org/soap/encoding/");

			// invoke sends the array entries in the order the parameters were declared; a SOAP
			// fault or transport error is thrown as an exception and is handled by the catch
			// block.
			String message = (String) call.invoke(notaSaida());
			System.out.println(message);
		} catch (Exception e) {
			// Any failure, from reading the WSDL to the SOAP call, is only printed, so nothing is
			// printed as a reply in that case.
			e.printStackTrace();
		}
	}
	
	/**
	 * Fetches the document at the URL, parses it into a DOM tree and returns the targetNamespace
	 * attribute of its root element, which for a WSDL is the definitions element.
	 */
	public static String getTargetNameSpace(URL url) throws IOException,
			SAXException, ParserConfigurationException {
		// A default factory is not namespace-aware, so the attribute is found by its literal
		// unprefixed name.
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// the WSDL comes from the network, so external entities are not resolved
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// This feature name is specific to the Xerces parser; an unsupported feature makes
		// setFeature throw ParserConfigurationException, which is one reason that exception is
		// declared.
		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		dbf.setXIncludeAware(false);
		dbf.setExpandEntityReferences(false);
		DocumentBuilder docBuilder = dbf.newDocumentBuilder();
		// The parser opens the URL string itself, so connection failures surface here as
		// IOException and malformed content as SAXException.
		Document doc = docBuilder.parse(url.toString());
		return doc.getDocumentElement().getAttribute("targetNamespace");
	}

	/**
	 * Builds a new 38-element array on each call, one value per parameter declared in
	 * TestaWebServiceGenerico and in the same order.
	 */
	public static Object[] notaSaida() {
		// Numeric values are cast to double so that autoboxing yields Double to match the
		// Double.class mapping. For example, (double) 25 becomes Double 25.0 for F2_VALBRUT, while
		// a plain 25 would box to Integer. Entries 19 and 20, 0.51 and (double) 3, feed F2_VALICM
		// and F2_BASEICM.
		Object args[] = new Object[] {"18", "000000001", "018", "000125", "18", "12345678909", "S", "20150812", "", "000000001", 
				"PB", "F", (double) 25, (double) 0, "", (double) 0, (double) 0, (double) 25, 0.51, (double) 3, "N", "000132", 
				(double) 3, "SPED", "", "", "018", "10:55", (double) 0, "18", "25150807649462001155550010000000011002394068", "S", 
				(double) 0, (double) 0, (double) 0, (double) 3, "*", 
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?><NFe xmlns=\"http://www.portalfiscal.inf.br/nfe\"><infNFe Id=\"NFe25150807649462001155550010000000011002394068\" versao=\"3.10\"><ide><cUF>25</cUF><cNF>00239406</cNF><natOp>5102 NF REVENDA</natOp><indPag>0</indPag><mod>55</mod><serie>1</serie><nNF>1</nNF><dhEmi>2015-08-12T00:00:00-03:00</dhEmi><dhSaiEnt>2015-08-12T10:55:00-03:00</dhSaiEnt><tpNF>1</tpNF><idDest>1</idDest><cMunFG>2507507</cMunFG><tpImp>1</tpImp><tpEmis>1</tpEmis><cDV>8</cDV><tpAmb>1</tpAmb><finNFe>1</finNFe><indFinal>0</indFinal><indPres>0</indPres><procEmi>0</procEmi><verProc>3.08cc</verProc></ide><emit><CNPJ>07649462001155</CNPJ><xNome>EMPRESA EXEMPLO</xNome><xFant>EMPRESA EXEMPLO COMERCIAL</xFant><enderEmit><xLgr>AVENIDA EXEMPLO</xLgr><nro>100</nro><xBairro>BAIRRO EXEMPLO</xBairro><cMun>2507507</cMun><xMun>JOAO PESSOA</xMun><UF>PB</UF><CEP>58000000</CEP><cPais>1058</cPais><xPais>BRASIL</xPais></enderEmit><IE>162521758</IE><CRT>3</CRT></emit><dest><CPF>12345678909</CPF><xNome>FULANO TESTE</xNome><enderDest><xLgr>RUA EXEMPLO</xLgr><nro>10</nro><xBairro>CENTRO</xBairro><cMun>2506806</cMun><xMun>INGA</xMun><UF>PB</UF><CEP>58380000</CEP><cPais>1058</cPais><xPais>BRASIL</xPais><fone>83900000000</fone></enderDest><indIEDest>9</indIEDest><email>FULANO.TESTE@MAIL.EXAMPLE</email></dest><det nItem=\"1\"><prod><cProd>00000514</cProd><cEAN/><xProd>BUMPER IPHONE 4 BRANCO</xProd><NCM>39269090</NCM><CFOP>5102</CFOP><uCom>UN</uCom><qCom>1.0000</qCom><vUnCom>25.0000</vUnCom><vProd>25.00</vProd><cEANTrib/><uTrib>UN</uTrib><qTrib>1.0000</qTrib><vUnTrib>25.0000</vUnTrib><vDesc>22.00</vDesc><indTot>1</indTot></prod><imposto><ICMS><ICMS00><orig>0</orig><CST>00</CST><modBC>0</modBC><vBC>3.00</vBC><pICMS>17.00</pICMS><vICMS>0.51</vICMS></ICMS00></ICMS><IPI><cEnq>999</cEnq><IPITrib><CST>50</CST><vBC>0.00</vBC><pIPI>0.00</pIPI><vIPI>0.00</vIPI></IPITrib></IPI><PIS><PISAliq><CST>01</CST><vBC>25.00</vBC><pPIS>1.65</pPIS><vPIS>0.41</vPIS></PISAliq></PIS><COFINS><COFINSAliq><CST>01</CST><vBC>25.00</vBC><pCOFINS>7.60</pCOFINS><vCOFINS>1.90</vCOFINS></COFINSAliq></COFINS></imposto></det><total><ICMSTot><vBC>3.00</vBC><vICMS>0.51</vICMS><vICMSDeson>0.00</vICMSDeson><vBCST>0.00</vBCST><vST>0.00</vST><vProd>25.00</vProd><vFrete>0.00</vFrete><vSeg>0.00</vSeg><vDesc>22.00</vDesc><vII>0.00</vII><vIPI>0.00</vIPI><vPIS>0.41</vPIS><vCOFINS>1.90</vCOFINS><vOutro>0.00</vOutro><vNF>3.00</vNF></ICMSTot></total><transp><modFrete>9</modFrete></transp><infAdic><infCpl>Dinheiro: 3,00; Trib aprox R$ 0,64 Federal e R$ 0,51 Estadual Fonte IBPT 5oi7eW</infCpl><obsCont xCampo=\"MD5\"><xTexto>MD-5: 0000</xTexto></obsCont></infAdic></infNFe><Signature xmlns=\"http://www.w3.org/2000/09/xmldsig#\"><SignedInfo><CanonicalizationMethod Algorithm=\"http://www.w3.org/TR/2001/REC-xml-c14n-20010315\"/><SignatureMethod Algorithm=\"http://www.w3.org/2000/09/xmldsig#rsa-sha1\"/><Reference URI=\"#NFe25150807649462001155550010000000011002394068\"><Transforms><Transform Algorithm=\"http://www.w3.org/2000/09/xmldsig#enveloped-signature\"/><Transform Algorithm=\"http://www.w3.org/TR/2001/REC-xml-c14n-20010315\"/></Transforms><DigestMethod Algorithm=\"http://www.w3.org/2000/09/xmldsig#sha1\"/><DigestValue>iX0DyeS9KxwKJ2uQkLY0/lSfhfw=</DigestValue></Reference></SignedInfo><SignatureValue>EAHFLXuILMcKlAy/BnPGmB0OjVDhGu4nl3X9VZUWobOrKbt+8Vy+cB8Dyp3iJnhcwXylD4jV57IX,z5VbqU6lRDzvDq+QwnqD+DcF47QDZXTUMpRzRx7jaZOnmC4zOh1ZAGlMKl2tt4AMhXLywRNwno0O,1pdINpVxlplRdU5gQyxz0kz/KT+wsgMsRsF76AJUD09UcHkwXOfdrBzpjLWeLX8KNhkCTQNzdk98,HcrCldNOlvHYiuFUBVwdT7xZgDf18NKUS/e7wa3w4EGSaMVEW3Jknc9Tlc1Iijsh77DWNh5YAufv,v6dhdjrnVe1I6JqSv9QLuKW5iTdpA+XK60BL3Q==</SignatureValue><KeyInfo><X509Data><X509Certificate>MIIIEzCCBfugAwIBAgIIWz4lPd9GOKkwDQYJKoZIhvcNAQELBQAwdTELMAkGA1UEBhMCQlIxEzAR,BgNVBAoTCklDUC1CcmFzaWwxNjA0BgNVBAsTLVNlY3JldGFyaWEgZGEgUmVjZWl0YSBGZWRlcmFs,IGRvIEJyYXNpbCAtIFJGQjEZMBcGA1UEAxMQQUMgU0VSQVNBIFJGQiB2MjAeFw0xNTA2MDIxNzA4,MDBaFw0xNjA2MDExNzA4MDBaMIHyMQswCQYDVQQGEwJCUjELMAkGA1UECBMCUEUxEDAOBgNVBAcT,B0NBUlVBUlUxEzARBgNVBAoTCklDUC1CcmFzaWwxNjA0BgNVBAsTLVNlY3JldGFyaWEgZGEgUmVj,ZWl0YSBGZWRlcmFsIGRvIEJyYXNpbCAtIFJGQjEWMBQGA1UECxMNUkZCIGUtQ05QSiBBMTEUMBIG,A1UECxMLQVIgQ09NUFJPVkExSTBHBgNVBAMTQEFMSUFOQ0EgRElTVFJJQlVJRE9SQSBERSBHRU5F,Uk9TIEFMSU1FTlRJQ0lPUyBMVEQ6MDc2NDk0NjIwMDAxODMwggEiMA0GCSqGSIb3DQEBAQUAA4IB,DwAwggEKAoIBAQC2c14+42VEMWFUMPrGC38aR0IbLxYiepyV0f5z+RnXpOGJyvwH2jZ+JT1EuVWu,XIbsindymyO+gleInW+7kZ28lmrf36GdcfMCIwYcXCviLyPSM4Q8Sy6zYgU1O6wQyi7jFgDJ2hK3,cSdqjRTAREARwwlA2lDHV/+nrtUAOP3i+CNSxQjawDt43Do+XpDfS4SU0Q/kNuIFw3jZdnVhUjn5,BsfLCqWUc3n+vbyoOqbQaKJuvSIrWz5IA1NArprNfE5N0yP2vv4sKQZHCSRVcK/wSEV8oXbVzCBM,QddZQ/bGmvzfUpYTevcv32qyAln7l4wCeqEBwl9EOweNPbhP6OzJAgMBAAGjggMnMIIDIzCBmQYI,KwYBBQUHAQEEgYwwgYkwSAYIKwYBBQUHMAKGPGh0dHA6Ly93d3cuY2VydGlmaWNhZG9kaWdpdGFs,LmNvbS5ici9jYWRlaWFzL3NlcmFzYXJmYnYyLnA3YjA9BggrBgEFBQcwAYYxaHR0cDovL29jc3Au,Y2VydGlmaWNhZG9kaWdpdGFsLmNvbS5ici9zZXJhc2FyZmJ2MjAJBgNVHRMEAjAAMB8GA1UdIwQY,MBaAFLKgxD1GnnzIhWwIHhAylGVGcEFzMHEGA1UdIARqMGgwZgYGYEwBAgENMFwwWgYIKwYBBQUH,AgEWTmh0dHA6Ly9wdWJsaWNhY2FvLmNlcnRpZmljYWRvZGlnaXRhbC5jb20uYnIvcmVwb3NpdG9y,aW8vZHBjL2RlY2xhcmFjYW8tcmZiLnBkZjCB8wYDVR0fBIHrMIHoMEqgSKBGhkRodHRwOi8vd3d3,LmNlcnRpZmljYWRvZGlnaXRhbC5jb20uYnIvcmVwb3NpdG9yaW8vbGNyL3NlcmFzYXJmYnYyLmNy,bDBEoEKgQIY+aHR0cDovL2xjci5jZXJ0aWZpY2Fkb3MuY29tLmJyL3JlcG9zaXRvcmlvL2xjci9z,ZXJhc2FyZmJ2Mi5jcmwwVKBSoFCGTmh0dHA6Ly9yZXBvc2l0b3Jpby5pY3BicmFzaWwuZ292LmJy,L2xjci9TZXJhc2EvcmVwb3NpdG9yaW8vbGNyL3NlcmFzYXJmYnYyLmNybDAOBgNVHQ8BAf8EBAMC,BeAwHQYDVR0lBBYwFAYIKwYBBQUHAwIGCCsGAQUFBwMEMIHABgNVHREEgbgwgbWBG0VMSU5FQ0FO,RElEQUBCT05BTlpBLkNPTS5CUqAoBgVgTAEDAqAfEx1ET1VHTEFTIE1BVVJJQ0lPIFJBTU9TIENJ,TlRSQaAZBgVgTAEDA6AQEw4wNzY0OTQ2MjAwMDE4M6A4BgVgTAEDBKAvEy0xNjAzMTk2NjQ3MDQ1,MzM3NDM0MDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDCgFwYFYEwBAwegDhMMMDAwMDAwMDAwMDAw,MA0GCSqGSIb3DQEBCwUAA4ICAQARii8ERrIehnOh3cs/XO7OgvR/POCVAN18ipWiJVYpT9jSnL6Q,28mXQr5lXkTvB4xszs3l5zCaW9LdQVSvtW+UR7ifdRaMn2RUxF1+iW90GLhga79pk9qCbgNnwNvm,7eAINlIvpPLHqpitkdAKHW481DRtrrvs7Y+nZlpbD1FbBBw3VZW3zD4WQq587DMA8rX3UP8SxXtv,t1wplz8Wql2IvJap2IyMGpxUZbfNGuEmAsgTC9jXlQkGXhuKVx900SK7xvzs3uAja158CmjqWPd+,A5urR8gawZWdXL3qlnW8Im0tCyqyBR2i1/MD1Rn1WR7NlL7qSG8RiFmkrOiGkQObqsFtq/e4AuAL,CN1epAcnxecF7jkBtvsYDgrB7H36gEwQlFpLzB0tHBstgpe1LFcyi5mDiZ4X6/VYh6/qLlXaJxVu,c9WGxB23TRZiKFz+5zipUjW7Srm8dv1XeiT8+a2rv99F2mz9GBQAG7YdJXOOnJL2iVL2bhl/XH6H,T9HuV1RxhuJS4wckfOCHpM2l2X88Bcb9vJuzvDR/+hxnf0fki6Uqz53L4lrWiyxjF8t8Tgwx3bru,L4yF7OC4UF2lhmzHJjZmPQ3kMMN+g0uMjVxNn4cfRLeoZbQlEP2mEsp4ujs9pr4rYoKLbRaYvi3x,1hTZaPVCGyY5lCUkNgmxOh33NA==</X509Certificate></X509Data></KeyInfo></Signature></NFe>"};
		return args;
	}
	
}
