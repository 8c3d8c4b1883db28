/*
 * Content of a fiscal file while it is generated: the filter, the records in file order, the
 * messages for the user and a context where a generation step leaves data for the next ones, keyed
 * by class (the SPED parameters, for example).
 */
package com.ats.arquivofiscal.model.pojo.auxiliar;

import com.ats.framework.util.ListaMensagens;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConteudoArquivoFiscal<Filtro, Registro> implements Serializable {

	private static final long serialVersionUID = 8412409566207389216L;

	private Filtro filtro;
	private List<Registro> registros = new ArrayList<>();
	private ListaMensagens mensagens = new ListaMensagens();
	private Map<Class<?>, Object> contexto = new HashMap<>();

	public Filtro getFiltro() {
		return filtro;
	}

	public void setFiltro(Filtro filtro) {
		this.filtro = filtro;
	}

	public List<Registro> getRegistros() {
		return registros;
	}

	public void setRegistros(List<Registro> registros) {
		this.registros = registros;
	}

	public ListaMensagens getMensagens() {
		return mensagens;
	}

	public void setMensagens(ListaMensagens mensagens) {
		this.mensagens = mensagens;
	}

	public Map<Class<?>, Object> getContexto() {
		return contexto;
	}

	/**
	 * @return o objeto guardado no contexto com a chave da classe, ou null
	 */
	public <T> T contexto(Class<T> chave) {
		return chave.cast(contexto.get(chave));
	}
}
