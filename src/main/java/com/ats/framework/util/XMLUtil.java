package com.ats.framework.util;

import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.exception.XmlValidationException;
import com.ats.framework.util.collection.CollectionUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.security.Key;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Queue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.crypto.AlgorithmMethod;
import javax.xml.crypto.KeySelector;
import javax.xml.crypto.KeySelectorException;
import javax.xml.crypto.KeySelectorResult;
import javax.xml.crypto.MarshalException;
import javax.xml.crypto.XMLCryptoContext;
import javax.xml.crypto.XMLStructure;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureException;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.X509Data;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.xml.transform.StringResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/** Classe utilitária para manipulação de XML. */
@SuppressWarnings("javadoc")
public class XMLUtil {

    private static final Logger logger = LoggerFactory.getLogger(XMLUtil.class);

    private static final Pattern PATTERN_VALIDACAO_VALOR = Pattern
            .compile("(?:The value|O valor) '([^']*)' (?:of element|do elemento) '([^']+)' (?:is not valid|não é válido).");
    private static final Pattern PATTERN_VALIDACAO_TAG_INCOMPLETA = Pattern
            .compile("(?:element|elemento) '([^']+)' (?:is not complete|não está completo)(.*)");
    private static final Pattern PATTERN_VALIDACAO_ELEMENTO_INVALIDO = Pattern
            .compile("(?:Invalid content was found starting with element|Foi detectado um conteúdo inválido começando com o elemento) '([^']+)'(.*)");

    private static final Pattern PATTERN_DETALHE_ELEMENTOS_ESPERADOS = Pattern
            .compile("(?:One of|Era esperado um dos) '\\{(.*?)\\}'(?:is expected|)");

    // construtor escondido pois a classe é utilitária
    private XMLUtil() {}

    /**
     * Converte o document para uma String.
     * 
     * @param doc Document a ser convertido.
     * @return Converte o Document em uma String.
     */
    public static String toString(Document doc) {
        return XMLUtil.toString(new DOMSource(doc));
    }

    /**
     * Converte o document para uma String.
     * 
     * @param doc Document a ser convertido.
     * @param charset Charset usado na conversão.
     * @param omitHeader Se for <code>TRUE</code>, a String será gerada sem o Header com as informações do XML.
     * @return Converte o Document em uma String.
     */
    public static String toString(Document doc, String charset, boolean omitHeader) {
        return XMLUtil.toString(new DOMSource(doc), charset, omitHeader);
    }

    /**
     * Converte o node para uma String.
     * 
     * @param node Node a ser convertido.
     * @return Converte o Node em uma String.
     */
    public static String toString(Node node) {
        return XMLUtil.toString(new DOMSource(node));
    }

    /**
     * Converte o source para uma String.
     * 
     * @param source Source a ser convertido.
     * @return Converte o Source em uma String.
     */
    public static String toString(Source source) {
        return XMLUtil.toString(source, "UTF-8", false);
    }

    /**
     * Converte o source para uma String.
     * 
     * @param source Source a ser convertido.
     * @param charset Charset a ser usado para converter a String.
     * @param omitHeader Se for <code>TRUE</code>, a String será gerada sem o Header com as informações do XML.
     * @return Converte o Source em uma String.
     */
    public static String toString(Source source, String charset, boolean omitHeader) {
        try {
            StringResult result = new StringResult();
            TransformerFactory tFactory = TransformerFactory.newInstance();

            Transformer transformer = tFactory.newTransformer();
            // Se for TRUE não e gerado o Header do XML
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, omitHeader ? "yes" : "no");
            transformer.setOutputProperty(OutputKeys.ENCODING, charset);
            transformer.transform(source, result);

            return result.toString();
        } catch (TransformerException e) {
            throw new RuntimeIOException("Erro ao converter o Document para String.", e);
        }
    }

    /**
     * Converte de uma String e para um Document.
     * 
     * @param conteudo Conteudo a ser convertido
     */
    public static Document toDocument(String conteudo) {
        return toDocument(conteudo, true);
    }

    /**
     * Converte de uma String e para um Document.
     * 
     * @param conteudo Conteudo a ser convertido
     */
    public static Document toDocument(String conteudo, boolean namespaceAware) {
        try {
            conteudo = StringUtil.removeBOM(conteudo);
            DocumentBuilder db = criaDocumentBuilder(namespaceAware);
            db.newDocument();
            return db.parse(new InputSource(new StringReader(conteudo)));
        } catch (Exception e) {
            throw new RuntimeIOException("Erro ao converter o String para Document.", e);
        }
    }

    /**
     * Converte de um Reader e para um Document.
     * 
     * @param reader Reader a ser convertido.
     */
    public static Document toDocument(Reader reader) {
        return XMLUtil.toDocument(new StreamSource(reader));
    }

    /**
     * Converte de u InputStream e para um Document.
     * 
     * @param in InputStream a ser convertido.
     */
    public static Document toDocument(InputStream in) {
        return XMLUtil.toDocument(new StreamSource(in));
    }

    /**
     * Converte de um Source e para um Document.
     * 
     * @param source Source a ser convertido
     */
    public static Document toDocument(Source source) {
        try {
            DocumentBuilder db = criaDocumentBuilder();
            if (source instanceof StreamSource)
                return db.parse(SAXSource.sourceToInputSource(source));
            Document doc = db.newDocument();
            TransformerFactory tFactory = TransformerFactory.newInstance();
            Transformer transformer = tFactory.newTransformer();
            Result result = new DOMResult(doc);
            transformer.transform(source, result);
            return doc;
        } catch (Exception e) {
            throw new RuntimeIOException("Erro ao converter o Source para Document.", e);
        }
    }

    /**
     * Converte de um Node e para um novo Document.
     * 
     * @param node Node a ser convertido
     */
    public static Document toDocument(Node node) {
        return toDocument(node, true);
    }

    /**
     * Converte de um Node e para um novo Document.
     * 
     * @param node Node a ser convertido
     */
    public static Document toDocument(Node node, boolean namespaceAware) {
        try {
            DocumentBuilder db = criaDocumentBuilder(namespaceAware);
            Document doc = db.newDocument();
            Node importado = doc.importNode(node, true);
            doc.appendChild(importado);
            return doc;
        } catch (Exception e) {
            throw new RuntimeIOException("Erro ao criar um novo Document a partir do Node.", e);
        }
    }

    /**
     * Converte um objeto para uma String XML, usando JAXB.
     * 
     * @param obj Objeto a ser convertido.
     * @param charset Charset a ser usado na resultante.
     * @param formatado Se a XML deve ser formatado ou não.
     * @return Converte o objeto em uma String XML.
     */
    public static String toJaxbString(Object obj, String charset, boolean formatado) {
        try {
            Marshaller marshaller = criaMarshaller(obj.getClass(), charset, formatado);
            StringWriter writer = new StringWriter();
            marshaller.marshal(obj, writer);
            return writer.toString();
        } catch (JAXBException e) {
            throw new RuntimeIOException("Erro ao converter o objeto para um String XML.", e);
        }
    }

    /**
     * Converte o objeto em String usando JAXB.
     * 
     * @param obj Objeto a ser convertido.
     * @return XML.
     */
    public static String toJaxbStringGenerico(Object obj) {
        return toStringGenerico(toJaxbDocument(obj));
    }

    /**
     * Converte o objeto em Document XML usando JAXB.
     * 
     * @param obj Objeto a ser convertido.
     * @return Documento XML.
     */
    public static Document toJaxbDocument(Object obj) {
        try {
            Marshaller marshaller = criaMarshaller(obj.getClass(), "ASCII", false);
            Document doc = criaDocumentBuilder().newDocument();
            marshaller.marshal(obj, doc);
            return doc;
        } catch (ParserConfigurationException | JAXBException e) {
            throw new RuntimeIOException("Erro ao criar um Document a partir do objeto.", e);
        }
    }

    /**
     * Converte uma String XML para um Objeto do tipo desejado.
     * 
     * @param xml Conteudo XML.
     * @param classe Tipo do objeto a ser retornado.
     * @return Instancia de objeto do tipo desejado.
     */
    public static <T> T unmarshal(String xml, Class<T> classe) {
        try {
            JAXBContext jaxbContext = JAXBContext.newInstance(classe);
            Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
            return classe.cast(unmarshaller.unmarshal(new StringReader(xml)));
        } catch (JAXBException e) {
            throw new RuntimeIOException("Erro ao converter um xml para " + classe, e);
        }
    }

    private static Marshaller criaMarshaller(Class<? extends Object> classe, String charset, boolean formatado) {
        try {
            JAXBContext jaxbContext = JAXBContext.newInstance(classe);
            Marshaller marshaller = jaxbContext.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, formatado);
            marshaller.setProperty(Marshaller.JAXB_ENCODING, charset);
            return marshaller;
        } catch (JAXBException e) {
            throw new RuntimeIOException("Erro ao criar um marshaller para " + classe, e);
        }
    }

    /**
     * Converte o document para uma String usando o charset ASCII e omitindo o cabeçalho.
     * 
     * @param document Document a ser convertido.
     * @return Converte o Document em uma String.
     */
    public static String toStringGenerico(Document document) {
        return XMLUtil.toString(document, "ASCII", true);
    }

    /**
     * Cria uma cópia do document.
     * 
     * @param doc Document a ser copiado.
     * @return Copia do document.
     */
    public static Document criaCopia(Document doc) {
        return toDocument(doc.getDocumentElement());
    }

    /**
     * Salva o XML em um OutputStream.
     * 
     * @param out OutputStream onde o document será gravado.
     * @param doc Document a ser gravado no OutputStream.
     */
    public static void salva(OutputStream out, Document doc) {
        try {
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource source = new DOMSource(doc);
            StreamResult result = new StreamResult(out);
            transformer.transform(source, result);
        } catch (TransformerFactoryConfigurationError | TransformerException e) {
            throw new RuntimeIOException("Erro ao salvar o Document para um OutputStream.", e);
        }
    }

    /**
     * Retorna um formatado da Node recebida.
     * 
     * @param source Source a ser convertido.
     * @return Formatado do Node.
     */
    public static String format(Source source) {
        return format(toDocument(source));
    }

    /**
     * Retorna um formatado da Node recebida.
     * 
     * @param xml XML a ser convertido.
     * @return Formatado do Node.
     */
    public static String format(String xml) {
        return format(toDocument(xml));
    }

    /**
     * Retorna um formatado da Node recebida.
     * 
     * @param document Document a ser convertido
     * @return Formatado do Node.
     */
    public static String format(Document document) {
        try {
            OutputFormat format = new OutputFormat(document);
            format.setLineWidth(65);
            format.setIndenting(true);
            format.setIndent(4);
            Writer out = new StringWriter();
            XMLSerializer serializer = new XMLSerializer(out, format);
            serializer.serialize(document);
            return out.toString();
        } catch (IOException e) {
            throw new RuntimeIOException("Erro ao formatar o XML.", e);
        }
    }

    /**
     * Identifica se um Document está assinado; retorna <code>false</code> se tiver 1 assinatura inválida ou mais.
     * 
     * @param doc XML.
     * @return <code>true</code> se a assinatura do XML for válida
     */
    public static boolean isAssinaturaValida(Document doc) {
        NodeList nl = doc.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature");

        if (nl.getLength() == 0) {
            logger.warn("Não conseguiu encontrar o elemento 'Signature'");
            return false;
        }
        // necessário para validar a validade da assinatura
        Iterator<Node> it = iteradorElementosComAtributo(doc.getDocumentElement(), "Id");
        while (it.hasNext()) {
            Node node = it.next();
            if (node instanceof Element)
                ((Element)node).setIdAttribute("Id", true);
        }

        for (int i = 0; i < nl.getLength(); i++) {
            Node elementoSignature = nl.item(i);

            DOMValidateContext valContext = new DOMValidateContext(new X509KeySelector(), elementoSignature);
            // NF-e signatures are RSA-SHA1, which the secure validation of Java 17 refuses
            valContext.setProperty("org.jcp.xml.dsig.secureValidation", Boolean.FALSE);
            try {
                XMLSignatureFactory fac = XMLSignatureFactory.getInstance("DOM");
                XMLSignature signature = fac.unmarshalXMLSignature(valContext);
                if (!signature.validate(valContext)) {
                    logger.debug("A assinatura {} é inválida.", i);
                    return false;
                }
            } catch (MarshalException e) {
                logger.warn("Erro ao processar a assinatura " + i, e);
                return false;
            } catch (XMLSignatureException e) {
                logger.warn("Erro ao processar a assinatura " + i, e);
                return false;
            }
        }

        return true;
    }

    /**
     * Iterable que percorre todos os elementos a partir do elemento especificado, inclusive o próprio, que possuem o
     * atributo especificado.
     * 
     * @param el Elemento origem.
     * @param nomeAtributo Nome do atributo.
     * @return Iterable que devolve os elementos que possuem o atributo.
     * @see {@link #iteradorElementosComAtributo(Element, String)}
     */
    public static Iterable<Node> iterableElementosComAtributo(final Element el, final String nomeAtributo) {
        return new Iterable<Node>() {
            @Override
            public Iterator<Node> iterator() {
                return iteradorElementosComAtributo(el, nomeAtributo);
            }
        };
    }

    /**
     * Iterator que percorre em largura todos os elementos a partir do elemento especificado, inclusive o próprio, que
     * possuem o atributo especificado.
     * 
     * @param el Elemento origem.
     * @param nomeAtributo Nome do atributo.
     * @return Iterator que devolve os elementos que possuem o atributo.
     */
    public static Iterator<Node> iteradorElementosComAtributo(Element el, final String nomeAtributo) {
        final Queue<Node> fila = new LinkedList<Node>();
        fila.add(el);

        return new Iterator<Node>() {
            @Override
            public boolean hasNext() {
                if (fila.isEmpty()) {
                    return false;
                }
                // percorre "pulando" todos os elementos que não possuem o atributo
                while (fila.peek() != null
                        && (fila.peek().getAttributes() == null || fila.peek().getAttributes().getNamedItem(nomeAtributo) == null)) {
                    jogaFilhosNaFila(fila.remove());
                }

                return !fila.isEmpty();
            }

            @Override
            public Node next() {
                if (!hasNext())
                    throw new NoSuchElementException();

                Node node = fila.remove();
                jogaFilhosNaFila(node);

                return node;
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }

            private void jogaFilhosNaFila(Node node) {
                for (Node filho : iterable(node.getChildNodes())) {
                    fila.add(filho);
                }
            }
        };
    }

    /**
     * Substitui cada caractere acima de 0x7F da string pela referência numérica &amp;#x; correspondente.
     * @param s String.
     * @return String recebida, com os acentos codificados.
     */
    public static String codificaAcentos(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); ) {
            int ch = s.codePointAt(i);
            i += Character.charCount(ch);
            if (ch > 0x007F) {
                sb.append("&#").append(ch).append(';');
            } else {
                sb.appendCodePoint(ch);
            }
        }

        return sb.toString();

    }

    /**
     * Substitui o namespace de todos as tags que possuem o namespace indicado.
     * 
     * @param doc Document a ser modificado.
     * @param namespaceOrigem Namespace a ser substituido.
     * @param namespaceDestino Namespace novo.
     */
    public static void substituiNamespace(Document doc, String namespaceOrigem, String namespaceDestino) {
        for (Node node : iterable(doc.getElementsByTagName("*"))) {
            if (node instanceof Element) {
                Element el = (Element)node;
                if (namespaceOrigem.equals(el.getNamespaceURI())) {
                    if (el.hasAttribute("xmlns")) {
                        el.setAttribute("xmlns", namespaceDestino);
                    }
                    doc.renameNode(el, namespaceDestino, el.getNodeName());
                }
            }
        }
    }

    /**
     * Remove o namespace de todos os elementos.
     * 
     * @param doc Document a ser modificado.
     */
    public static void removeNamespace(Document doc) {
        for (Node node : iterable(doc.getElementsByTagName("*"))) {
            if (node instanceof Element) {
                Element el = (Element)node;

                el.removeAttribute("xmlns");
                doc.renameNode(el, null, el.getLocalName() != null ? el.getLocalName() : el.getNodeName());
            }
        }
    }

    /**
     * Mapeia o texto do atributo X dos elementos T contidos em R para o elemento correspondente.
     * 
     * @param raiz Raiz.
     * @param nomeElemento Nome do elemento T.
     * @param nomeAtributo Nome do atributo X.
     * @return Map do texto para elemento
     */
    public static Map<String, Element> mapeiaPeloAtributo(Element raiz, String nomeElemento, String nomeAtributo) {
        Map<String, Element> mapa = new HashMap<String, Element>();

        NodeList nodes = raiz.getElementsByTagName(nomeElemento);
        for (int i = 0; i < nodes.getLength(); i++) {
            Element el = (Element)nodes.item(i);
            mapa.put(el.getAttribute(nomeAtributo), el);
        }
        return mapa;
    }

    /**
     * Iterator para Nodes irmãos.
     * 
     * @param primeiro Nó a partir do qual se iterará, este nó é devolvido pela primeira chamada a {@link Iterator#next()}.
     * @return Iterator.
     */
    public static Iterator<Node> iterator(final Node primeiro) {
        return new Iterator<Node>() {
            private Node proximo;
            private Node ultimo;

            {
                this.proximo = primeiro;
            }

            @Override
            public boolean hasNext() {
                if (this.proximo != null) {
                    return true;
                }
                return false;
            }

            @Override
            public Node next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }

                Node atual = this.proximo;
                this.proximo = atual.getNextSibling();
                this.ultimo = atual;

                return atual;
            }

            @Override
            public void remove() {
                if (this.ultimo == null) {
                    throw new IllegalStateException();
                }
                Node removido = this.ultimo;
                this.ultimo = null;
                removido.getParentNode().removeChild(removido);
            }
        };
    }

    /**
     * Iterable para Nodes irmãos.
     * 
     * @param primeiro Nó a partir do qual se iterará, este nó é devolvido pela primeira chamada a {@link Iterator#next()}
     *            de {@link #iterator(Node)}.
     * @return Iterable.
     * @see {@link #iterator(Node)}
     */
    public static Iterable<Node> iterable(final Node primeiro) {
        return new Iterable<Node>() {
            @Override
            public Iterator<Node> iterator() {
                return XMLUtil.iterator(primeiro);
            }
        };
    }

    /**
     * Iterator para {@link NodeList}.
     * 
     * @param lista NodeList a partir do qual se iterará.
     * @return Iterator.
     */
    public static Iterator<Node> iterator(final NodeList lista) {
        return new Iterator<Node>() {
            private int posicao = 0;
            private int tamanho;

            {
                this.tamanho = lista.getLength();
            }

            @Override
            public boolean hasNext() {
                if (this.posicao < this.tamanho) {
                    return true;
                }
                return false;
            }

            @Override
            public Node next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }

                return lista.item(this.posicao++);
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    /**
     * Iterable para {@link NodeList}.
     * 
     * @param lista NodeList a partir do qual se iterará.
     * @return Iterable.
     * @see {@link #iterator(NodeList)}
     */
    public static Iterable<Node> iterable(final NodeList lista) {
        return new Iterable<Node>() {
            @Override
            public Iterator<Node> iterator() {
                return XMLUtil.iterator(lista);
            }
        };
    }

    /**
     * Devolve o primeiro Node de uma NodeList.
     * 
     * @param lista Lista a ser examinada.
     * @return Primeiro Node ou <code>null</code> se a lista estiver vazia.
     */
    public static Node primeiro(NodeList lista) {
        return CollectionUtil.primeiro(iterator(lista));
    }

    /**
     * Devolve a primeira tag filha de um elemento.
     * 
     * @param el Elemento raiz.
     * @param nomeTag Nome da tag a ser locada.
     * @return A primeira tag, ou <code>null</code> se não houver nenhuma.
     */
    public static Node primeiraTag(Element el, String nomeTag) {
        return primeiro(el.getElementsByTagName(nomeTag));
    }

    /**
     * Devolve o texto da primeira tag filha de um elemento.
     * 
     * @param el Elemento raiz.
     * @param nomeTag Nome da tag a ser locada.
     * @return Texto da primeira tag, ou <code>null</code> se não houver nenhuma.
     */
    public static String textoPrimeiraTag(Element el, String nomeTag) {
        Node tag = primeiraTag(el, nomeTag);
        return tag == null ? null : tag.getTextContent();
    }

    /**
     * Valida o XML contra os XSD informados.
     * 
     * @param doc XML a ser validado.
     * @param caminhosSchemas Caminhos dos schemas.
     * @throws XmlValidationException Caso o XML esteja invalido.
     */
    public static void valida(Document doc, String[] caminhosSchemas) throws XmlValidationException {
        valida(toString(doc), caminhosSchemas);
    }

    /**
     * Valida o XML contra os XSD informados.
     * 
     * @param xml XML a ser validado.
     * @param caminhosSchemas Caminhos dos schemas.
     * @throws XmlValidationException Caso o XML esteja invalido.
     */
    public static void valida(String xml, String[] caminhosSchemas) throws XmlValidationException {
        if (NullUtil.isEmpty(xml) || xml.matches("^\\s*<\\?[^<]+\\?>\\s*$"))
            throw new XmlValidationException("O XML está em branco.");

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setValidating(!NullUtil.isEmpty(caminhosSchemas));
        dbf.setNamespaceAware(true);
        dbf.setAttribute("http://java.sun.com/xml/jaxp/properties/schemaLanguage", "http://www.w3.org/2001/XMLSchema");
        dbf.setAttribute("http://java.sun.com/xml/jaxp/properties/schemaSource", caminhosSchemas);

        try {
            // impede a resolução de entidades externas declaradas no XML
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            ValidationErrorHandler errorHandler = new ValidationErrorHandler();
            db.setErrorHandler(errorHandler);

            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(xml));

            db.parse(is);
            errorHandler.valida();
        } catch (ParserConfigurationException e) {
            logger.trace("Problema ao realizar o parsing de: {}", xml);
            throw new IllegalArgumentException("Erro ao realizar o parsing do XML", e);
        } catch (SAXException e) {
            logger.trace("Problemas de validação encontrados no XML: {}", xml);
            ListaMensagens erros = extraiMensagensValidacao(e);
            if (erros.contemErros())
                throw new XmlValidationException(erros, e);
            throw new IllegalArgumentException("Erro ao validar o XML", e);
        } catch (IOException e) {
            logger.trace("Problema ao realizar o parsing de: {}", xml);
            throw new IllegalArgumentException("Erro ao realizar o parsing do XML", e);
        }

    }

    /**
     * Extrai as informações de erro lançadas na exceção de validação XML.
     * 
     * @param e Exceção lançada na validação.
     * @return Erros identificados na validação.
     */
    public static ListaMensagens extraiMensagensValidacao(SAXException e) {
        ListaMensagens erros = new ListaMensagens();

        Matcher mat = PATTERN_VALIDACAO_VALOR.matcher(e.getMessage());
        while (mat.find()) {
            erros.adicionarErro(MessageFormat.format("O elemento ''{0}'' não aceita o valor ''{1}''.", mat.group(2), mat.group(1)));
        }

        mat = PATTERN_VALIDACAO_TAG_INCOMPLETA.matcher(e.getMessage());
        while (mat.find()) {
            String mensagem = MessageFormat.format("O elemento ''{0}'' está incompleto", mat.group(1));
            mensagem = processaDetalhamentoErro(mensagem, mat.group(2));
            erros.adicionarErro(mensagem);
        }

        mat = PATTERN_VALIDACAO_ELEMENTO_INVALIDO.matcher(e.getMessage());
        while (mat.find()) {
            String mensagem = MessageFormat.format("Estrutura de XML inválida a partir do elemento ''{0}''", mat.group(1));
            mensagem = processaDetalhamentoErro(mensagem, mat.group(2));
            erros.adicionarErro(mensagem);
        }

        return erros;
    }

    private static String processaDetalhamentoErro(String mensagem, String detalhamento) {
        Matcher mat = PATTERN_DETALHE_ELEMENTOS_ESPERADOS.matcher(detalhamento);
        if (mat.find()) {
            String[] elementosEsperados = mat.group(1).replaceAll("[^,]+:|[\\{\\}]", "").split(",");
            return MessageFormat.format("{0}; esperava-se {1}", mensagem, StringUtil.join(elementosEsperados, ", ", " ou "));
        }
        return mensagem + '.';
    }

    private static DocumentBuilder criaDocumentBuilder() throws ParserConfigurationException {
        return criaDocumentBuilder(true);
    }

    private static DocumentBuilder criaDocumentBuilder(boolean namespaceAware) throws ParserConfigurationException {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(namespaceAware);
        dbf.setValidating(false);
        // impede a resolução de entidades e DTDs externos
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return dbf.newDocumentBuilder();
    }

    private static class X509KeySelector extends KeySelector {
        @Override
        public KeySelectorResult select(KeyInfo keyInfo, KeySelector.Purpose purpose, AlgorithmMethod method, XMLCryptoContext context)
                throws KeySelectorException {
            Iterator<?> ki = keyInfo.getContent().iterator();
            while (ki.hasNext()) {
                XMLStructure info = (XMLStructure)ki.next();
                if (!(info instanceof X509Data))
                    continue;
                X509Data x509Data = (X509Data)info;
                Iterator<?> xi = x509Data.getContent().iterator();
                while (xi.hasNext()) {
                    Object o = xi.next();
                    if (!(o instanceof X509Certificate))
                        continue;
                    final PublicKey key = ((X509Certificate)o).getPublicKey();
                    // Make sure the algorithm is compatible with the
                    // method.
                    if (algEquals(method.getAlgorithm(), key.getAlgorithm())) {
                        return new KeySelectorResult() {
                            @Override
                            public Key getKey() {
                                return key;
                            }
                        };
                    }
                }
            }
            throw new KeySelectorException("No key found!");
        }

        static boolean algEquals(String algURI, String algName) {
            if (algName.equalsIgnoreCase("DSA") && algURI.equalsIgnoreCase("http://www.w3.org/2000/09/xmldsig#dsa-sha1"))
                return true;
            else if (algName.equalsIgnoreCase("RSA") && algURI.equalsIgnoreCase("http://www.w3.org/2000/09/xmldsig#rsa-sha1"))
                return true;
            return false;
        }
    }

    private static class ValidationErrorHandler implements ErrorHandler {

        private List<Exception> erros = new ArrayList<Exception>();

        @Override
        public void error(SAXParseException e) throws SAXException {
            erros.add(e);
        }

        @Override
        public void fatalError(SAXParseException e) throws SAXException {
            if (e != null) {
                erros.add(e);
            }
            StringBuilder sb = new StringBuilder().append("Erro(s) ao validar o XML a ser transmitido:\n");
            for (Exception erro : erros) {
                sb.append("\t-- ").append(erro.getMessage()).append('\n');
            }

            if (e != null)
                throw new SAXException(sb.toString(), e);
            throw new SAXException(sb.toString());
        }

        @Override
        public void warning(SAXParseException e) throws SAXException {
            logger.warn(e.getMessage());
        }

        public void valida() throws SAXException {
            if (!erros.isEmpty()) {
                fatalError(null);
            }
        }

    }

}
