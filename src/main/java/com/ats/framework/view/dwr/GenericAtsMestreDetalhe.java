/*
 * Base of the DWR master-detail grids. Each call of efetuaOperacao starts from what the page sent:
 * the detail fields (getCamposValores), the rows, kept by the page as a serialized string
 * (getColecao reads them back on first use), the grid's JavaScript instance and the key of the row
 * concerned. The operation then runs:
 *
 *  - incluir: populaObjeto builds the row from the fields, validaInclusaoMestreDetalhe checks it,
 *    it gets a temporary negative id (below every id in the grid) and is added;
 *  - alterar: populaObjeto starts from a copy of the row with the key, the copy is validated and
 *    its properties are written into that row (alteraElemento);
 *  - excluir: the row with the key is removed;
 *  - anything else (consultar) only answers the current rows.
 *
 * Hooks run after each change (aposInclusao, aposAlteracao, aposExclusao); the rows are then
 * serialized again. The answer is a list: [0] the JavaScript instance, [1] the rows, [2] the extra
 * values of getRetornosAdicionais (a map, with at least "quantidade") and [3] the serialized rows
 * the page must send next time. Invalid data raises ValidationException with all the messages.
 *
 * populaObjeto sets each field whose name is a writable property of the row and whose type is
 * simple: texts, numbers typed in the Brazilian format ("1.234,56"), booleans ("true", "on", "S"),
 * dates ("dd/MM/yyyy" with optional "HH:mm[:ss]") and enum constants by name; an empty value is
 * null. Other fields (codes of related records) are left to the subclasses, which read them from
 * getCamposValores.
 */
package com.ats.framework.view.dwr;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.faces.converter.util.NumberConverterUtil;
import com.ats.framework.faces.renderkit.html.util.StringSerializationUtils;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.view.helper.util.ViewUtil;

import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanUtils;

/**
 * Implementação base dos mestre-detalhes editados via DWR.
 * @param <Pojo> Tipo das linhas.
 * @param <Validacao> Serviço de validação das linhas.
 */
public class GenericAtsMestreDetalhe<Pojo, Validacao extends ValidationService<Pojo>> implements AtsMestreDetalhe, Serializable {

	private static final long serialVersionUID = -4405924081106983183L;

	/**
	 * Formatos aceitos para datas, do mais completo ao mais simples.
	 */
	private static final String[] FORMATOS_DATA = { "dd/MM/yyyy HH:mm:ss", "dd/MM/yyyy HH:mm", "dd/MM/yyyy" };

	private Validacao validationService;

	private MessageService messageService;

	/**
	 * Classe das linhas; do argumento de tipo da subclasse, quando não informada.
	 */
	private Class<?> classePojo;

	// Estado da operação corrente
	private String modo;

	private String chave;

	private String nomeInstanciaJavaScript;

	private Map<String, String> camposValores = new LinkedHashMap<String, String>();

	private String colecaoSerializada;

	private Collection<Pojo> colecao;

	private Pojo pojo;

	private ArrayList<Object> retorno;

	// --------------------------------------------------------------------------------------------------------------
	// Operação
	// --------------------------------------------------------------------------------------------------------------

	@Override
	public ArrayList<Object> efetuaOperacao(String modo, ArrayList<String> nomeCampo, ArrayList<String> valorCampo,
			String colecaoSerializada, String nomeInstanciaJavaScript, String chave) {
		this.modo = modo == null ? "" : modo.trim().toLowerCase();
		this.chave = chave;
		this.nomeInstanciaJavaScript = nomeInstanciaJavaScript;
		this.camposValores = montaCamposValores(nomeCampo, valorCampo);
		this.colecao = null;
		this.pojo = null;
		this.retorno = null;
		setColecaoSerializada(colecaoSerializada);

		if (isModoInclusao()) {
			incluiPojo();
		} else if (isModoAlteracao()) {
			alteraPojo();
		} else if (isModoExclusao()) {
			excluiPojo();
		}
		ArrayList<Object> resposta = getRetorno() == null ? processaRetorno() : getRetorno();
		resposta.add(getColecaoSerializada());
		return resposta;
	}

	private static Map<String, String> montaCamposValores(List<String> nomes, List<String> valores) {
		Map<String, String> mapa = new LinkedHashMap<String, String>();
		if (nomes != null) {
			for (int i = 0; i < nomes.size(); i++) {
				String valor = valores != null && i < valores.size() ? valores.get(i) : null;
				mapa.put(nomes.get(i), valor);
			}
		}
		return mapa;
	}

	/**
	 * Inclui nas linhas a linha montada com os campos.
	 * @return Se a linha foi incluída.
	 */
	public Boolean incluiPojo() {
		populaObjeto();
		if (!validaInclusaoMestreDetalhe()) {
			return false;
		}
		atribuiIdTemporario(getPojo());
		getColecao().add(getPojo());
		aposInclusao();
		setRetorno(processaRetorno());
		setColecaoSerializada(StringSerializationUtils.objetoParaString(getColecao()));
		return true;
	}

	/**
	 * Altera a linha com a chave conforme os campos.
	 * @return Se a linha foi encontrada e alterada.
	 */
	public Boolean alteraPojo() {
		populaObjeto();
		Pojo candidato = buscaElementoExistente();
		if (candidato == null) {
			return false;
		}
		if (!validaInclusaoMestreDetalhe()) {
			return false;
		}
		alteraElemento(candidato);
		aposAlteracao();
		setRetorno(processaRetorno());
		setColecaoSerializada(StringSerializationUtils.objetoParaString(getColecao()));
		return true;
	}

	/**
	 * Exclui a linha com a chave.
	 * @return Se a linha foi encontrada e excluída.
	 */
	public Boolean excluiPojo() {
		Pojo candidato = buscaElementoExistente();
		if (candidato == null) {
			return false;
		}
		removeElemento(candidato);
		aposExclusao();
		setColecaoSerializada(StringSerializationUtils.objetoParaString(getColecao()));
		setRetorno(processaRetorno());
		return true;
	}

	private void removeElemento(Pojo candidato) {
		for (Iterator<Pojo> it = getColecao().iterator(); it.hasNext();) {
			if (it.next() == candidato) {
				it.remove();
				return;
			}
		}
		getColecao().remove(candidato);
	}

	/**
	 * Valida a linha montada; os erros que a validação registra são lançados numa
	 * ValidationException (um serviço que valida a linha por outro caminho pode não registrar
	 * nenhum, qualquer que seja o seu retorno).
	 * @return true, quando a linha é válida.
	 */
	public Boolean validaInclusaoMestreDetalhe() {
		ListaMensagens msg = new ListaMensagens();
		valida(msg);
		if (msg.contemErros()) {
			throw new ValidationException(msg);
		}
		return true;
	}

	/**
	 * Valida a linha montada com o serviço de validação, se houver.
	 * @param msg Lista que recebe os erros.
	 * @return Se a linha é válida.
	 */
	protected boolean valida(ListaMensagens msg) {
		if (validationService == null) {
			return true;
		}
		return validationService.valida(getPojo(), "", msg);
	}

	/**
	 * Monta a linha com os campos enviados: uma nova linha, ou uma cópia da linha com a chave
	 * quando se altera.
	 */
	public void populaObjeto() {
		Pojo existente = isModoAlteracao() ? buscaElementoExistente() : null;
		Pojo novo;
		if (existente != null) {
			novo = instancia(PersistentUtil.classe(existente));
			ClassUtil.copiaPropriedades(existente, novo);
		} else {
			novo = criaPojo();
		}
		for (Map.Entry<String, String> campo : getCamposValores().entrySet()) {
			preenchePropriedade(novo, campo.getKey(), campo.getValue());
		}
		setPojo(novo);
	}

	/**
	 * Grava na linha existente as propriedades da linha montada (exceto id e versão).
	 * @param candidato Linha existente.
	 */
	protected void alteraElemento(Pojo candidato) {
		ClassUtil.copiaPropriedadesExceto(getPojo(), candidato, "id", "version", "class");
	}

	/**
	 * @return A linha cuja chave (id) é a chave enviada, ou null.
	 */
	protected Pojo buscaElementoExistente() {
		if (chave == null || chave.trim().isEmpty()) {
			return null;
		}
		for (Pojo elemento : getColecao()) {
			Object id = elemento == null ? null : ClassUtil.getValorPropriedade(elemento, "id");
			if (id != null && id.toString().equals(chave.trim())) {
				return elemento;
			}
		}
		return null;
	}

	/**
	 * Dá à linha nova, sem id, um id negativo menor que os das outras linhas.
	 */
	private void atribuiIdTemporario(Pojo linha) {
		PropertyDescriptor propriedade = BeanUtils.getPropertyDescriptor(linha.getClass(), "id");
		if (propriedade == null || propriedade.getWriteMethod() == null || ClassUtil.getValorPropriedade(linha, "id") != null) {
			return;
		}
		Class<?> tipo = propriedade.getPropertyType();
		if (!Long.class.equals(tipo) && !long.class.equals(tipo)) {
			return;
		}
		long menor = 0;
		for (Pojo elemento : getColecao()) {
			Object id = elemento == null ? null : ClassUtil.getValorPropriedade(elemento, "id");
			if (id instanceof Number && ((Number) id).longValue() < menor) {
				menor = ((Number) id).longValue();
			}
		}
		ClassUtil.setValorPropriedade(linha, "id", menor - 1);
	}

	/**
	 * @return Retorno para a página: instância JavaScript, linhas e retornos adicionais.
	 */
	protected ArrayList<Object> processaRetorno() {
		ArrayList<Object> resposta = new ArrayList<Object>();
		resposta.add(nomeInstanciaJavaScript);
		resposta.add(new ArrayList<Pojo>(getColecao()));
		resposta.add(getRetornosAdicionais());
		return resposta;
	}

	/**
	 * @return Valores adicionais devolvidos à página; por padrão, a quantidade de linhas.
	 */
	protected Map<String, Object> getRetornosAdicionais() {
		Map<String, Object> adicionais = new HashMap<String, Object>();
		adicionais.put("quantidade", getColecao().size());
		return adicionais;
	}

	/**
	 * Chamado após a inclusão de uma linha.
	 */
	protected void aposInclusao() {
	}

	/**
	 * Chamado após a alteração de uma linha.
	 */
	protected void aposAlteracao() {
	}

	/**
	 * Chamado após a exclusão de uma linha.
	 */
	protected void aposExclusao() {
	}

	// --------------------------------------------------------------------------------------------------------------
	// Montagem da linha
	// --------------------------------------------------------------------------------------------------------------

	/**
	 * @return Uma nova linha, da classe das linhas.
	 */
	@SuppressWarnings("unchecked")
	protected Pojo criaPojo() {
		Class<?> classe = classePojo != null ? classePojo : ViewUtil.classeParametroTipo(getClass(), GenericAtsMestreDetalhe.class, 0);
		if (classe == null || classe.isInterface() || Modifier.isAbstract(classe.getModifiers())) {
			throw new ConfigurationException("Classe das linhas do mestre-detalhe " + getClass().getName() + " não determinada.");
		}
		return instancia(classe);
	}

	@SuppressWarnings("unchecked")
	private Pojo instancia(Class<?> classe) {
		return (Pojo) BeanUtils.instantiateClass(classe);
	}

	private void preenchePropriedade(Object alvo, String nome, String texto) {
		if (nome == null || "class".equals(nome)) {
			return;
		}
		PropertyDescriptor propriedade = BeanUtils.getPropertyDescriptor(alvo.getClass(), nome);
		if (propriedade == null || propriedade.getWriteMethod() == null) {
			return;
		}
		Class<?> tipo = propriedade.getPropertyType();
		if (!isTipoSimples(tipo)) {
			return;
		}
		Object valor;
		try {
			valor = converte(texto, tipo);
		} catch (ParseException | IllegalArgumentException e) {
			throw new ValidationException("Valor inválido para o campo \"" + nome + "\": " + texto, e);
		}
		if (valor == null && tipo.isPrimitive()) {
			return;
		}
		ClassUtil.setValorPropriedade(alvo, nome, valor);
	}

	private static boolean isTipoSimples(Class<?> tipo) {
		return tipo.isPrimitive() || String.class.equals(tipo) || Number.class.isAssignableFrom(tipo) || Boolean.class.equals(tipo)
				|| Date.class.isAssignableFrom(tipo) || tipo.isEnum() || Character.class.equals(tipo);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object converte(String texto, Class<?> tipo) throws ParseException {
		if (String.class.equals(tipo)) {
			return texto;
		}
		if (texto == null || texto.trim().isEmpty()) {
			return null;
		}
		String valor = texto.trim();
		if (Boolean.class.equals(tipo) || boolean.class.equals(tipo)) {
			return "true".equalsIgnoreCase(valor) || "on".equalsIgnoreCase(valor) || "1".equals(valor)
					|| "s".equalsIgnoreCase(valor) || "sim".equalsIgnoreCase(valor);
		}
		if (Character.class.equals(tipo) || char.class.equals(tipo)) {
			return valor.charAt(0);
		}
		if (tipo.isEnum()) {
			return Enum.valueOf((Class<Enum>) tipo, valor);
		}
		if (Date.class.isAssignableFrom(tipo)) {
			return converteData(valor);
		}
		if (BigDecimal.class.equals(tipo)) {
			return converteBigDecimal(valor);
		}
		if (BigInteger.class.equals(tipo)) {
			return converteBigDecimal(valor).toBigInteger();
		}
		double numero = NumberConverterUtil.converteDouble(valor);
		if (numero != Math.rint(numero) && !Float.class.equals(tipo) && !float.class.equals(tipo)
				&& !Double.class.equals(tipo) && !double.class.equals(tipo) && !Number.class.equals(tipo)) {
			throw new NumberFormatException("Número inválido: " + valor);
		}
		if (Long.class.equals(tipo) || long.class.equals(tipo)) {
			return (long) numero;
		}
		if (Integer.class.equals(tipo) || int.class.equals(tipo)) {
			return (int) numero;
		}
		if (Short.class.equals(tipo) || short.class.equals(tipo)) {
			return (short) numero;
		}
		if (Byte.class.equals(tipo) || byte.class.equals(tipo)) {
			return (byte) numero;
		}
		if (Float.class.equals(tipo) || float.class.equals(tipo)) {
			return (float) numero;
		}
		return numero;
	}

	private static BigDecimal converteBigDecimal(String valor) {
		DecimalFormat formato = (DecimalFormat) NumberFormat.getNumberInstance(NumberConverterUtil.LOCALE);
		formato.setParseBigDecimal(true);
		ParsePosition posicao = new ParsePosition(0);
		Number numero = formato.parse(valor, posicao);
		if (numero == null || posicao.getIndex() != valor.length()) {
			throw new NumberFormatException("Número inválido: " + valor);
		}
		return (BigDecimal) numero;
	}

	private static Date converteData(String valor) throws ParseException {
		ParseException erro = null;
		for (String padrao : FORMATOS_DATA) {
			SimpleDateFormat formato = new SimpleDateFormat(padrao);
			formato.setLenient(false);
			ParsePosition posicao = new ParsePosition(0);
			Date data = formato.parse(valor, posicao);
			if (data != null && posicao.getIndex() == valor.length()) {
				return data;
			}
			erro = new ParseException("Data inválida: " + valor, posicao.getErrorIndex());
		}
		throw erro;
	}

	// --------------------------------------------------------------------------------------------------------------
	// Estado
	// --------------------------------------------------------------------------------------------------------------

	protected boolean isModoInclusao() {
		return modo != null && modo.startsWith("inclu");
	}

	protected boolean isModoAlteracao() {
		return modo != null && modo.startsWith("altera");
	}

	protected boolean isModoExclusao() {
		return modo != null && modo.startsWith("exclu");
	}

	/**
	 * @return Operação corrente.
	 */
	protected String getModo() {
		return modo;
	}

	/**
	 * @return Chave da linha da operação corrente.
	 */
	protected String getChave() {
		return chave;
	}

	/**
	 * @return Nome da instância JavaScript da grade.
	 */
	protected String getNomeInstanciaJavaScript() {
		return nomeInstanciaJavaScript;
	}

	/**
	 * @return Campos enviados pela página, por nome.
	 */
	protected Map<String, String> getCamposValores() {
		return camposValores;
	}

	/**
	 * @return Linha montada com os campos.
	 */
	public Pojo getPojo() {
		return pojo;
	}

	protected void setPojo(Pojo pojo) {
		this.pojo = pojo;
	}

	/**
	 * @return Linhas da grade, lidas das linhas serializadas na primeira consulta.
	 */
	@SuppressWarnings("unchecked")
	protected Collection<Pojo> getColecao() {
		if (colecao == null) {
			String serializada = getColecaoSerializada();
			Object lida = serializada == null || serializada.trim().isEmpty() ? null : StringSerializationUtils.stringParaObjeto(serializada);
			colecao = lida == null ? new ArrayList<Pojo>() : (Collection<Pojo>) lida;
		}
		return colecao;
	}

	protected void setColecao(Collection<Pojo> colecao) {
		this.colecao = colecao;
	}

	protected String getColecaoSerializada() {
		return colecaoSerializada;
	}

	protected void setColecaoSerializada(String colecaoSerializada) {
		this.colecaoSerializada = colecaoSerializada;
	}

	protected ArrayList<Object> getRetorno() {
		return retorno;
	}

	protected void setRetorno(ArrayList<Object> retorno) {
		this.retorno = retorno;
	}

	public Validacao getValidationService() {
		if (validationService == null) {
			throw new ConfigurationException("Serviço de validação do mestre-detalhe não informado.");
		}
		return validationService;
	}

	public void setValidationService(Validacao validationService) {
		this.validationService = validationService;
	}

	public MessageService getMessageService() {
		if (messageService == null) {
			throw new ConfigurationException("Serviço de mensagens do mestre-detalhe não informado.");
		}
		return messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	public Class<?> getClassePojo() {
		return classePojo;
	}

	public void setClassePojo(Class<?> classePojo) {
		this.classePojo = classePojo;
	}
}
