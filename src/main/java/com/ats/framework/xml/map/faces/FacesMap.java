/*
 * Reads the JSF configuration files (faces-config.xml and the module files it includes) and maps
 * each declared managed bean's name to its class name. The access control uses the names as the
 * views of the system. The files are given as Spring resources; they are read once, on the first
 * call, and a bean declared in more than one file keeps the first class found. Bean names come
 * out in the order they are declared.
 */
package com.ats.framework.xml.map.faces;

import com.ats.framework.exception.ConfigurationException;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.springframework.core.io.Resource;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Mapa dos managed beans declarados na configuração do JSF.
 */
public class FacesMap implements Serializable {

	private static final long serialVersionUID = 2718764012994461270L;

	/**
	 * Arquivos de configuração do JSF.
	 */
	private List<Resource> arquivos = new ArrayList<Resource>();

	/**
	 * Nome do managed bean para o nome da sua classe; nulo até a primeira leitura.
	 */
	private transient Map<String, String> managedBeans;

	/**
	 * @return Mapa (não modificável) do nome de cada managed bean para o nome da sua classe.
	 */
	public synchronized Map<String, String> getManagedBeans() {
		if (managedBeans == null) {
			Map<String, String> mapa = new LinkedHashMap<String, String>();
			for (Resource arquivo : getArquivos()) {
				le(arquivo, mapa);
			}
			managedBeans = Collections.unmodifiableMap(mapa);
		}
		return managedBeans;
	}

	/**
	 * Lê um arquivo de configuração, acrescentando seus managed beans ao mapa.
	 */
	private void le(Resource arquivo, Map<String, String> mapa) {
		try (InputStream entrada = arquivo.getInputStream()) {
			Document documento = criaLeitor().parse(entrada);
			NodeList beans = documento.getElementsByTagNameNS("*", "managed-bean");
			for (int i = 0; i < beans.getLength(); i++) {
				Element bean = (Element) beans.item(i);
				String nome = textoFilho(bean, "managed-bean-name");
				if (nome != null && !mapa.containsKey(nome)) {
					mapa.put(nome, textoFilho(bean, "managed-bean-class"));
				}
			}
		} catch (IOException | SAXException | ParserConfigurationException e) {
			throw new ConfigurationException("Erro ao ler a configuração do JSF em " + arquivo.getDescription(), e);
		}
	}

	private static DocumentBuilder criaLeitor() throws ParserConfigurationException {
		DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
		fabrica.setNamespaceAware(true);
		// The DTD and schema of faces-config are not needed to read the names, and fetching them
		// would require network access.
		fabrica.setValidating(false);
		fabrica.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return fabrica.newDocumentBuilder();
	}

	/**
	 * @return Texto (sem espaços nas pontas) do primeiro filho direto com o nome dado, ou null.
	 */
	private static String textoFilho(Element pai, String nome) {
		for (Node filho = pai.getFirstChild(); filho != null; filho = filho.getNextSibling()) {
			if (filho instanceof Element && nome.equals(filho.getLocalName() != null ? filho.getLocalName() : filho.getNodeName())) {
				String texto = filho.getTextContent();
				return texto == null ? null : texto.trim();
			}
		}
		return null;
	}

	/**
	 * @return Arquivos de configuração do JSF.
	 */
	public List<Resource> getArquivos() {
		return arquivos;
	}

	/**
	 * @param arquivos Arquivos de configuração do JSF; a leitura é refeita na próxima consulta.
	 */
	public synchronized void setArquivos(List<Resource> arquivos) {
		this.arquivos = arquivos == null ? new ArrayList<Resource>() : arquivos;
		this.managedBeans = null;
	}
}
