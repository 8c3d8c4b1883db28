/*
 * Imports an IBPT tax table from an uploaded CSV file and stamps every row with the state of the
 * current branch. exibir loads the version, date and user of the last import and resolves that
 * state. efetuaConfirmacao then checks the file extension and calls processaArquivo, which checks
 * the header and each row and turns every row into a TabelaIBPT. It hands the result to the facade
 * and refreshes the search bean. processaArquivo depends on exibir having run first, because
 * validaEstado rejects a null state. Layout and field errors are raised as ValidationException and
 * efetuaConfirmacao passes them to the message service.
 */
package com.ats.documentofiscal.view.helper.impl;

import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.facade.ImportacaoTabelaIBPTFacade;
import com.ats.documentofiscal.model.pojo.TabelaIBPT;
import com.ats.documentofiscal.model.pojo.enumeration.TipoCodigoTabelaIBPT;
import com.ats.documentofiscal.view.helper.PopupUploadTabelaIBPTHelper;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;
import com.ats.framework.view.helper.impl.AbstractPopupUploadHelper;
import com.sun.faces.config.ConfigurationException;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class PopupUploadTabelaIBPTHelperImpl extends AbstractPopupUploadHelper implements PopupUploadTabelaIBPTHelper {

	private static final Logger logger = Logger.getLogger(PopupUploadTabelaIBPTHelperImpl.class);
	private AcessoService<Permissao> acessoService;
	private MessageService messageService;
	private ImportacaoTabelaIBPTFacade<TabelaIBPT> facade;

	/**
	 * Summary of the most recent import, filled by dadosUltimaImportacao and cleared when the
	 * facade finds no previous import.
	 */
	private Date dataImportacao;
	private String versao;
	private String codUsuario;
	private String usuario;
	/**
	 * State taken from the current branch. It is written onto every imported row and selects which
	 * last version the new file is compared against.
	 */
	private Estado estado;

	/**
	 * Search bean whose filtrar is called after each import attempt; getBean fails fast when it
	 * was never injected.
	 */
	private GenericPesquisaLuceneManutencaoBean<? extends TabelaIBPT, SearchFilter> bean;

	/**
	 * <p>
	 * Realiza a leitura do arquivo e cria um objeto do tipo {@link TabelaIBPT}
	 * para cada linha valida do arquivo. Em seguida todos os objetos são adicionados
	 * a uma Collection de TabelaIBPT.
	 * </p>
	 */
	public Collection<TabelaIBPT> processaArquivo() throws NumberFormatException, IOException {
		validaEstado();
		HashMap<String, TabelaIBPT> dados = new HashMap<String, TabelaIBPT>();
		String linha;
		BufferedReader br = criaBufferedReader();
		String[] colunas;
		boolean primeiraLinha = true;
		getAcessoService().getFilial();
		Date dataAcesso = getAcessoService().getDataAcesso();
		Usuario usuario = getAcessoService().getUsuario();
		// Any row whose trimmed version equals this value, ignoring case, aborts the whole import.
		String ultimaVersaoTabelaImportada = getFacade().retornaUltimaVersaoDaTabelaIBPTParaImportacao(getEstado());
		String versao = "";
		TabelaIBPT tabela;
		int count = 0;

		try {
			while ((linha = br.readLine()) != null) {
				count++;
				// String.split drops trailing empty strings, so a row whose last columns are empty
				// yields fewer than 13 entries; validaLinhaArquivo catches the out-of-range index for
				// the later columns.
				colunas = linha.split(";");
				if (!NullUtil.isEmpty(linha)) {
					// Only the first non-empty line is treated as the header; a blank line is
					// reported below as a layout error.
					if (primeiraLinha) {
						primeiraLinha = false;
						validaFormatoArquivo(colunas);
						validaCabecalhoArquivo(colunas);

						if (colunas != null && colunas.length > 12) {
							versao = colunas[11];
						}

					} else {
						if (colunas != null) {
							validaLinhaArquivo(colunas, count, ultimaVersaoTabelaImportada);
							tabela = montaRegistro(colunas, dataAcesso, usuario);

							// Rows are keyed by code plus ex, with a missing ex passed through
							// NullUtil.integerNotNull, and the first row for a key is kept. A later
							// row with the same key replaces the stored one only if it has no ex, is
							// of type NCM, and the stored row has an ex.
							if (!dados.containsKey(tabela.getCodigo().toString() + '-' + NullUtil.integerNotNull(tabela.getEx()))) {
								dados.put(tabela.getCodigo().toString() + '-' + NullUtil.integerNotNull(tabela.getEx()), tabela);
							} else if (tabela.getEx() == null && tabela.getTabela().equals(TipoCodigoTabelaIBPT.NCM)) {
								if (dados.get(tabela.getCodigo().toString() + '-' + NullUtil.integerNotNull(tabela.getEx())).getEx() != null) {
									dados.put(tabela.getCodigo().toString() + '-' + NullUtil.integerNotNull(tabela.getEx()), tabela);
								}
							}
						}
					}
				} else {
					// A blank line is reported as a layout error and stops the import.
					throw new ValidationException("Os dados dentro do arquivo selecionado não estão de acordo com o modelo fornecido pelo IBPT, portanto sua importação não será permitida.");
				}
			}
		} finally {
			br.close();
		}

		// Reached by an empty file or one holding only the header; the returned collection is then
		// empty and efetuaConfirmacao skips the insert.
		if (count <= 1) {
			getMessageService().error("Os dados dentro do arquivo selecionado não estão de acordo com o modelo fornecido pelo IBPT, portanto sua importação não será permitida.");
		}

		// One entry per key, in HashMap order rather than file order.
		return dados.values();
	}

	/**
	 * Maps the 13 columns by position and assumes validaLinhaArquivo has already accepted the row.
	 * Columns 4 to 7 must parse as BigDecimal, otherwise converteParaBigDecimal throws and the
	 * import stops.
	 */
	private TabelaIBPT montaRegistro(String[] colunas, Date dataAcesso, Usuario usuario) {
		TabelaIBPT tabela = new TabelaIBPT();
		tabela.setCodigo(isVazio(colunas[0]) ? null : converteParaInteger(colunas[0]));
		tabela.setEx(isVazio(colunas[1]) ? null : converteParaInteger(colunas[1]));
		tabela.setTabela(retornaTipoCodigoIBPT(colunas[2]));
		tabela.setDescricao(colunas[3]);
		tabela.setAliqNac(converteParaBigDecimal(colunas[4]));
		tabela.setAliqImp(converteParaBigDecimal(colunas[5]));
		tabela.setAliqEstadual(converteParaBigDecimal(colunas[6]));
		tabela.setAliqMunicipal(converteParaBigDecimal(colunas[7]));
		tabela.setVigenciaInicio(isVazio(colunas[8]) ? null : DateUtil.stringParaData(colunas[8]));
		tabela.setVigenciaFim(isVazio(colunas[9]) ? null : DateUtil.stringParaData(colunas[9]));
		tabela.setChave(isVazio(colunas[10]) ? null : NullUtil.stringNotNull(colunas[10]));
		tabela.setVersao(isVazio(colunas[11]) ? null : NullUtil.stringNotNull(colunas[11]));
		tabela.setFonte(isVazio(colunas[12]) ? null : NullUtil.stringNotNull(colunas[12]));
		tabela.setDataImportacao(dataAcesso);
		tabela.setUsuario(usuario);
		tabela.setEstado(getEstado());
		return tabela;
	}

	// retorna true quando o arquivo possui ao menos duas linhas
	public boolean validaArquivoComApenasUmaLinha(BufferedReader br) throws IOException {
		int count = 0;
		String s;

		// Consumes up to two lines, so the reader can no longer be used to parse the file from its
		// start.
		while ((s = br.readLine()) != null) {
			count++;
			if (count > 1) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String exibir() {
		super.exibir();
		// Refreshes the last-import summary and the state each time the popup is shown;
		// processaArquivo relies on that state.
		dadosUltimaImportacao();
		return null;
	}

	public boolean validaArquivo() {
		boolean status = true;

		try {
			// Takes the last three characters, uppercased: "Tabela.csv" gives "CSV". A name
			// shorter than three characters makes substring throw, and the catch below turns that
			// into false.
			String formatoDoArquivo = getUpload().getName().trim().substring((getUpload().getName().length() - 3), getUpload().getName().length()).toUpperCase();

			new ValidationDSL().verdadeiro("O formato do arquivo selecionado não é suportado. Somente tabelas no formato "
					+ "\"CSV\" poderão ser importadas.", formatoDoArquivo.equals("CSV")).valida();
		} catch (Exception e) {
			status = false;
			// Both the extension rule and any unexpected exception are reported here instead of
			// propagating.
			getMessageService().exception(e);
		}
		return status;
	}

	// o layout da tabela IBPT possui 13 colunas
	public void validaFormatoArquivo(String[] coluna) {

		// A null array passes. Otherwise exactly 13 columns are required, which also means a
		// header ending in an empty field fails because split drops it.
		if (coluna != null && coluna.length != 13) {
			throw new ValidationException(
					"Os dados dentro do arquivo selecionado não estão de acordo com o modelo fornecido pelo IBPT, portanto sua importação não será permitida.");
		}
	}

	/**
	 * Verifica se o cabeçalho da tabela corresponde com o cabeçalho padrão fornecido
	 * no layout do arquivo para a tabela IBPT.
	 */
	public void validaCabecalhoArquivo(String[] colunas) {
		if (!NullUtil.isEmpty(colunas)) {
			if (colunas.length > 0) {
				// isIgual trims, strips accents and ignores case, so " Código " matches "codigo".
				// When called from processaArquivo, the 13-column check has already run, so
				// indexes 0 to 12 exist.
				if (!isIgual(colunas[0], "codigo") || !isIgual(colunas[1], "ex") || !isIgual(colunas[2], "tipo") || !isIgual(colunas[3], "descricao")
						|| !isIgual(colunas[4], "nacionalfederal") || !isIgual(colunas[5], "importadosfederal") || !isIgual(colunas[6], "estadual") || !isIgual(colunas[7], "municipal")
						|| !isIgual(colunas[8], "vigenciainicio") || !isIgual(colunas[9], "vigenciafim") || !isIgual(colunas[10], "chave") || !isIgual(colunas[11], "versao")
						|| !isIgual(colunas[12], "fonte")) {
					throw new ValidationException(
							"Os dados dentro do arquivo selecionado não estão de acordo com o modelo fornecido pelo IBPT, portanto sua importação não será permitida.");
				}
			}
		}

	}

	/**
	 * <p>
	 * Realiza a validação linha a linha do arquivo, setando mensagens de erro para
	 * cada campo incorreto, e lançando uma {@link ValidationException} para se
	 * manter o padrão do fw de mensagens de erro.
	 * </p>
	 */
	private void validaLinhaArquivo(String[] colunas, int linha, String ultimaVersaoTabelaImportada) {
		if (colunas != null) {
			if (colunas.length > 0) {
				// Field errors for the row are collected so they can be reported together; only a
				// repeated version throws straight away.
				List<String> msg = new ArrayList<String>();

				// valida campo codigo
				if (isVazio(colunas[0])) {
					msg.add(retornaMsgCampoVazio("código", linha));
				} else {
					// Only digits are accepted, so a code written with dots, such as "8471.30", is
					// rejected.
					if (!contemSomenteDigitos(colunas[0])) {
						msg.add(retornaMsgApenasDigitos("código", linha));
					}
				}

				// valida campo ex
				if (!isVazio(colunas[1])) {
					if (!contemSomenteDigitos(colunas[1])) {
						msg.add(retornaMsgApenasDigitos("ex", linha));
					}
				}

				// valida campo tipo
				try {
					if (isVazio(colunas[2])) {
						msg.add(retornaMsgCampoVazio("tipo", linha));
					} else {
						String tipo = NullUtil.stringNotNull(colunas[2]);
						// Restricted to 0, 1 and 2, which are the three values
						// retornaTipoCodigoIBPT maps to enumeration constants.
						if (!tipo.equalsIgnoreCase("0") && !tipo.equalsIgnoreCase("1") && !tipo.equalsIgnoreCase("2")) {
							msg.add(retornaMsgCampoTipo("tipo", linha));
						}
					}
				} catch (ArrayIndexOutOfBoundsException e) {
					msg.add(retornaMsgCampoVazio("tipo", linha));
				}

				// valida campo chave
				try {
					if (isVazio(colunas[10])) {
						msg.add(retornaMsgCampoVazio("chave", linha));
					}
				} catch (ArrayIndexOutOfBoundsException e) {
					msg.add(retornaMsgCampoVazio("chave", linha));
				}

				// valida campo versão
				try {
					if (isVazio(colunas[11])) {
						msg.add(retornaMsgCampoVazio("versão", linha));
					} else {
						String versaoAtual = StringUtil.aplicarTrim(NullUtil.stringNotNull(colunas[11]));
						// Throws on the first row carrying the already-imported version, without
						// waiting for the other collected messages.
						if (versaoAtual.equalsIgnoreCase(ultimaVersaoTabelaImportada)) {
							throw new ValidationException(msgVersaoIgualAJaImportada(ultimaVersaoTabelaImportada));
						}
					}
				} catch (ArrayIndexOutOfBoundsException e) {
					msg.add(retornaMsgCampoVazio("versão", linha));
				}

				// valida campo fonte
				try {
					if (isVazio(colunas[12])) {
						msg.add(retornaMsgCampoVazio("fonte", linha));
					}
				} catch (ArrayIndexOutOfBoundsException e) {
					msg.add(retornaMsgCampoVazio("fonte", linha));
				}

				if (msg.size() > 0) {
					ValidationUtil.trataMensagens(new ListaMensagens(msg.toArray(new String[msg.size()])));
				}
			}
		}
	}

	// valida estado da filial para incluir tabela
	private void validaEstado() {
		// The state comes from dadosUltimaImportacao; processaArquivo calls this before opening
		// the upload.
		new ValidationDSL().naoNulo("UF", getEstado()).valida();
	}

	// ------------
	// Mensagens
	// ------------
	private String retornaMsgApenasDigitos(String campo, int linha) {
		return MessageFormat.format((msgPadraoCampoLinha(campo, linha) + ", não contem apenas digitos, " + "sendo assim não será possivel realizar a importação da tabela."), campo, linha);
	}

	private String retornaMsgCampoVazio(String campo, int linha) {
		return MessageFormat.format((msgPadraoCampoLinha(campo, linha) + ", esta vazio, " + "sendo assim não será possivel realizar a importação da tabela."), campo, linha);
	}

	private String retornaMsgCampoTipo(String campo, int linha) {
		return MessageFormat
				.format((msgPadraoCampoLinha(campo, linha) + ", esta preenchido com um valor diferente de 0, 1 ou 2 " + "sendo assim não será possivel realizar a importação da tabela."),
						campo, linha);
	}

	private String msgPadraoCampoLinha(String campo, int linha) {
		return MessageFormat.format("O campo \"{0}\", presente na linha {1} do arquivo", campo, linha);
	}

	private String msgVersaoIgualAJaImportada(String versao) {
		return MessageFormat.format("A tabela IBPT versão {0} já foi importada.", versao);
	}

	// ------------
	// Utils
	// ------------
	private Boolean isIgual(String dado1, String dado2) {
		// Both sides are normalised the same way, and null becomes a string through
		// NullUtil.stringNotNull before comparing.
		dado1 = StringUtil.removeAcentos(StringUtil.aplicarTrim(NullUtil.stringNotNull(dado1)));
		dado2 = StringUtil.removeAcentos(StringUtil.aplicarTrim(NullUtil.stringNotNull(dado2)));
		return dado1.equalsIgnoreCase(dado2);
	}

	private Boolean isVazio(String dados) {
		return NullUtil.isEmpty(dados);
	}

	private Boolean contemSomenteDigitos(String dados) {
		return StringUtil.contemSomenteDigitos(NullUtil.stringNotNull(dados));
	}

	private BigDecimal converteParaBigDecimal(String dados) {
		// new BigDecimal needs a dot as decimal separator: "7.85" parses, while "7,85", an empty
		// string or null end in the ValidationException below.
		BigDecimal dado = BigDecimalUtil.ZERO;
		try {
			dado = new BigDecimal(dados);
		} catch (Exception e) {
			throw new ValidationException("Erro ao realizar a conversão");
		}
		return dado;
	}

	private Integer converteParaInteger(String dados) {
		Integer dado = 0;
		try {
			// Any failure from NumberUtil.parseInt is turned into a ValidationException, which
			// stops processing of the file.
			dado = NumberUtil.parseInt(dados);
		} catch (Exception e) {
			throw new ValidationException("Erro ao realizar a conversão");
		}
		return dado;
	}

	private TipoCodigoTabelaIBPT retornaTipoCodigoIBPT(String dados) {
		// 0 gives NCM and 1 gives NBS; every other number gives LISTA_SERVICO, which after
		// validaLinhaArquivo can only mean 2. The column is parsed twice when it isn't 0.
		return isVazio(dados) ? null
				: converteParaInteger(dados) == 0 ? TipoCodigoTabelaIBPT.NCM
						: converteParaInteger(dados) == 1 ? TipoCodigoTabelaIBPT.NBS : TipoCodigoTabelaIBPT.LISTA_SERVICO;
	}

	protected void efetuaConfirmacao() {

		if (this.validaArquivo()) {
			try {
				// processaArquivo reads the whole upload and validates it before anything is
				// passed to the facade, so a failing row means no row is included.
				Collection<TabelaIBPT> dados = this.processaArquivo();

				if (!NullUtil.isEmpty(dados) && !NullUtil.isEmpty(dados)) {
					getFacade().incluiTabela(dados);
				}

				// Runs even when nothing was inserted, so the list shown is refreshed after every
				// confirmation.
				getBean().filtrar();

			} catch (FileNotFoundException e) {
				getMessageService().exception(e);
			} catch (IOException e) {
				getMessageService().exception(e);
			} catch (Exception e) {
				// ValidationException from the checks ends up here and is shown through the
				// message service, as are the I/O failures above.
				getMessageService().exception(e);
			}
		}
	}

	private BufferedReader criaBufferedReader() {
		BufferedReader br = null;
		try {
			// InputStreamReader without a charset decodes with the platform default, so accented
			// descriptions depend on the file using that encoding.
			br = new BufferedReader(new InputStreamReader(getUpload().getInputStream()));
		} catch (IOException e) {
			throw new ValidationException("Erro ao realizar a leitura do arquivo");
		}
		return br;
	}

	public void dadosUltimaImportacao() {
		TabelaIBPT pojo = getFacade().listaDadosUltimaImportcao();
		if (pojo != null) {
			setDataImportacao(pojo.getDataImportacao());
			setVersao(pojo.getVersao());
			// Assumes the last imported record always has a user.
			setUsuario(pojo.getUsuario().getNome());
		} else {
			setDataImportacao(null);
			setVersao(null);
			setUsuario(null);
		}

		// The state is resolved from the current branch whether or not a previous import exists.
		setEstado(retoraEstadoFilial(getAcessoService().getFilial()));
	}

	private Estado retoraEstadoFilial(Filial filial) {
		return getFacade().retoraEstadoFilial(filial);
	}

	protected MessageService getMsgService() {
		return getMessageService();
	}

	public Date getDataImportacao() {
		return dataImportacao;
	}

	public void setDataImportacao(Date dataImportacao) {
		this.dataImportacao = dataImportacao;
	}

	public String getVersao() {
		return versao;
	}

	public void setVersao(String versao) {
		this.versao = versao;
	}

	public String getCodUsuario() {
		return codUsuario;
	}

	public void setCodUsuario(String codUsuario) {
		this.codUsuario = codUsuario;
	}

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;

	}

	public AcessoService<Permissao> getAcessoService() {
		// Fails fast when the service was not injected; getFacade and getMessageService return
		// their fields without this check.
		if (acessoService == null) {
			throw new ConfigurationException("Acesso Service não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public ImportacaoTabelaIBPTFacade<TabelaIBPT> getFacade() {
		return facade;
	}

	public void setFacade(ImportacaoTabelaIBPTFacade<TabelaIBPT> facade) {
		this.facade = facade;
	}

	public MessageService getMessageService() {
		return messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	public GenericPesquisaLuceneManutencaoBean<? extends TabelaIBPT, SearchFilter> getBean() {
		if (bean == null) {
			throw new ConfigurationException("Bean de pesquisda não informado.");
		}
		return bean;
	}

	@Override
	public void setBean(GenericPesquisaLuceneManutencaoBean<? extends TabelaIBPT, SearchFilter> bean) {
		this.bean = bean;
	}

	public Estado getEstado() {
		return estado;
	}

	public void setEstado(Estado estado) {
		this.estado = estado;
	}
}
