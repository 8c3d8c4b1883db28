/*
 * Reads the description of the objects and attributes available to the formulas from an XML file
 * (the arquivo resource, set through Spring) in the form
 *   <formulas><objeto nome="..."><atributo nome="..." valor="..."/>...</objeto>...</formulas>
 * The file is read again on every call, so a changed file is seen without restarting.
 */
package com.ats.documentofiscal.util.formula.xml;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.springframework.core.io.Resource;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FormulaObjectMapperXML implements Serializable {

	private static final long serialVersionUID = 8213645013971250196L;

	private transient Resource arquivo;

	/**
	 * Every object of the file with its attributes, in file order.
	 */
	public ArrayList<FormulaObjectXML> mapeiaXML() {
		ArrayList<FormulaObjectXML> retorno = new ArrayList<FormulaObjectXML>();
		Document documento = leArquivo();
		NodeList objetos = documento.getDocumentElement().getElementsByTagName("objeto");
		for (int i = 0; i < objetos.getLength(); i++) {
			Element elementoObjeto = (Element) objetos.item(i);
			FormulaObjectXML objeto = new FormulaObjectXML();
			objeto.setNome(elementoObjeto.getAttribute("nome"));
			NodeList atributos = elementoObjeto.getElementsByTagName("atributo");
			for (int j = 0; j < atributos.getLength(); j++) {
				Element elementoAtributo = (Element) atributos.item(j);
				objeto.getAtributos().add(new FormulaAtributoXML(elementoAtributo.getAttribute("nome"), elementoAtributo.getAttribute("valor")));
			}
			retorno.add(objeto);
		}
		return retorno;
	}

	/**
	 * The object of the given name; a name absent from the file is a validation error.
	 */
	public FormulaObjectXML buscaObjeto(String nome) {
		for (FormulaObjectXML objeto : mapeiaXML()) {
			if (objeto.getNome().equals(nome)) {
				return objeto;
			}
		}
		throw new ValidationException("Objeto de fórmula não encontrado: " + nome);
	}

	private Document leArquivo() {
		InputStream entrada = null;
		try {
			entrada = getArquivo().getInputStream();
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(entrada);
		} catch (Exception e) {
			throw new ConfigurationException("Não foi possível ler o arquivo de atributos das fórmulas.", e);
		} finally {
			if (entrada != null) {
				try {
					entrada.close();
				} catch (Exception e) {
					// the file was already read or failed before; nothing more to do
				}
			}
		}
	}

	public Resource getArquivo() {
		if (arquivo == null) {
			throw new ConfigurationException("Arquivo de atributos das fórmulas não informado.");
		}
		return arquivo;
	}

	public void setArquivo(Resource arquivo) {
		this.arquivo = arquivo;
	}
}
