/*
 * Exposes web-service operations for a point-of-sale client. They return the highest client code,
 * a client's remaining credit limit and open-register state, and they mark records as synchronized
 * by context. They also raise or clear a register's pending-sales flag, and build product-tax
 * records for synchronization, by date and last id or by an id list. The XML-string inputs are
 * read with XStream instances locked down to a few allowed types. Almost every public method wraps
 * any failure in a ValidationException, whose messages come from the exception translation
 * service.
 */
package com.ats.venda.model.facade.webservice.impl;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Cep;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.IcmsGeral;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosCaixaAberto;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosImpostoProdutoSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadoCaixaAberto;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosClienteDelphi;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosImpostoProdutoSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosPedidoJavaImportacaoECF;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.newrelic.api.agent.NewRelic;
import com.newrelic.api.agent.Trace;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.jws.WebService;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.log4j.Logger;

@WebService(endpointInterface = "com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade", targetNamespace = "http://www.fornecedor.example")
public class ImportaPedidoJavaWebserviceFacadeImpl<Pojo extends DadosPedidoJavaImportacaoECF> implements ImportaPedidoJavaWebserviceFacade<Pojo>{

	private static final Logger logger = Logger.getLogger(ImportaPedidoJavaWebserviceFacadeImpl.class);
    /**
     * Returns an empty Endereco when logradouro, numero, bairro and cep are all empty and the IBGE
     * code is null or 0. Otherwise a city is required: an IBGE code of 0 or below, or one with no
     * matching Cidade, throws a ValidationException. The CEP is resolved only after the city
     * succeeds.
     */
    private Endereco montaEnderencoCliente(DadosClienteDelphi clienteDelphi) {
		Endereco endereco = new Endereco();
        if(NullUtil.isEmpty(clienteDelphi.getLogradouro()) && NullUtil.isEmpty(clienteDelphi.getNumero())  && NullUtil.isEmpty(clienteDelphi.getBairro()) && NullUtil.isEmpty(clienteDelphi.getCep()) && NullUtil.integerNotNull(clienteDelphi.getCodigoIbge()) == 0){
            return endereco;
        }
        endereco.setLogradouro(clienteDelphi.getLogradouro());
		endereco.setNumero(clienteDelphi.getNumero());
		endereco.setBairro(clienteDelphi.getBairro());
        endereco.setTipo("Rua");
		if(NullUtil.integerNotNull(clienteDelphi.getCodigoIbge()) > 0){
			Cidade cidade = getCidadeBO().buscaCodigoIBGE(clienteDelphi.getCodigoIbge());
			if(cidade == null){
                throw new ValidationException("Cidade não encontrada para o cliente.");
            }
			endereco.setCidade(cidade);
			Cep cep = getCepBO().buscaCriaNumeroCep(clienteDelphi.getCep());
			endereco.setCep(cep);
			return endereco;
		}
        throw new ValidationException("Cidade não informada para o cliente.");
	}

	@Trace
	private DadosClienteDelphi parseClienteXML(String cliente){
		// Denies every type first, then allows back only null, primitives, the client DTO, String
		// and Date. Any other class named in the XML makes fromXML fail instead of being built.
		XStream xs = new XStream(new DomDriver());
		xs.addPermission(NoTypePermission.NONE);
		xs.addPermission(NullPermission.NULL);
		xs.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xs.allowTypes(new Class[] { DadosClienteDelphi.class, String.class, Date.class });
		// The payload's root element must be "cliente" for it to map onto DadosClienteDelphi.
		xs.alias("cliente", DadosClienteDelphi.class);
		DadosClienteDelphi dados = (DadosClienteDelphi) xs.fromXML(cliente);
		return dados;
	}

	@Override
	@Trace
	public String ultimoCodigoCliente() throws ValidationException {
		String ultimoCodigoPessoa = getClienteBO().retornaUltimoCodigo();
		String ultimoCodigoProspeccao = getClienteProspeccaoBO().retornaUltimoCodigo();

		Integer novoCodigo = 0;
		if(!NullUtil.isEmpty(ultimoCodigoPessoa)){
			novoCodigo = Integer.parseInt(NullUtil.stringNotNull(ultimoCodigoPessoa));
		}

		Integer novoCodigoProspeccao = 0;
		if (!NullUtil.isEmpty(ultimoCodigoProspeccao)) {
			novoCodigoProspeccao = Integer.parseInt(NullUtil.stringNotNull(ultimoCodigoProspeccao));
		}

		// On a tie the pessoa code wins; both values are equal then, so the result is the same.
		if (novoCodigo >= novoCodigoProspeccao) {
			return StringUtil.strZero(NullUtil.integerNotNull(novoCodigo).toString(), 8);
		}
		return StringUtil.strZero(NullUtil.integerNotNull(novoCodigoProspeccao).toString(), 8);
	}

	@Override
	@Trace
	public Double retornaLimiteCreditoCliente(String codigoCliente) throws ValidationException {
		// Any failure, including a lookup by an unknown code, reaches the caller as a
		// ValidationException.
		try {
			final Cliente cliente = getClienteBO().buscaPeloCodigo(codigoCliente);
			return getLimiteCreditoCliente(cliente);
		} catch (Exception e) {
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			throw new ValidationException("Erro ao busca limite de crédito do cliente ",msg, e);
		}
	}

	/**
	 * Subtracts the total of the client's open documents and the total of open received cheques
	 * from the client's credit limit. Example: limit 1000, documents 300 and cheques 200 give 500.
	 * A null document total counts as 0.
	 */
	private Double getLimiteCreditoCliente(final Cliente cliente) {
		final Double valorTotalDocumento = NullUtil.bigDecimalNotNull(getDocumentoBO().valorTotalDocumentosAbertosPessoa(cliente)).doubleValue();
		final Double valorTotalCheque = getChequeRecebidoBO().valorTotalChequesAbertosPessoa(cliente);
        final Double limiteCredito = cliente.getLimiteCredito() - valorTotalDocumento - valorTotalCheque;
		return  limiteCredito == null ? 0D : limiteCredito;
	}

	@Override
	@Trace
	public void marcaComoSincronizado(String contexto, String idsSincronizados) throws ValidationException {
		try {
			// Records the context and id count as custom transaction parameters for monitoring.
			NewRelic.addCustomParameter("marcaComoSincronizado.contexto", contexto);
			Collection<Long> listaIds = retornaIds(idsSincronizados);
			final int tamanhoListaIds = CollectionUtil.tamanho(listaIds);
			NewRelic.addCustomParameter("marcaComoSincronizado.quantidadeIds", tamanhoListaIds);

			// Batches above 200 ids are refused. The exception thrown here is caught below and
			// wrapped again with the context in its message.
			if (tamanhoListaIds > 200) {
				throw new ValidationException(MessageFormat.format("A lista de ids sincronizados é grande demais: {0} itens. A quantidade máxima aceitável é {1}." ,listaIds.size(),200 ));
			}

			// Each known context string is routed to the BO that owns that table. PRODUTO and
			// SERVICO share the item BO.
			if(contexto.equals("CST")){
				getCstBO().marcaComoSincronizadoECF(listaIds);
			}else if(contexto.equals("CEST")) {
				getCestBO().marcaComoSincronizadoECF(listaIds);
			}else if(contexto.equals("CLASSIFICACAOFISCAL")) {
				getClassificacaoFiscalBO().marcaComoSincronizadoECF(listaIds);
			}else if(contexto.equals("PRODUTO") || contexto.equals("SERVICO")){
				getItemBO().marcaComoSincronizadoECF(listaIds);
			}else if(contexto.equals("PROMOCAO")){
				getTabelaPrecoBO().marcaComoSincronizadoECF(listaIds);
			}else if(contexto.equals("CONDICAOPAGAMENTO")){
				getCondicaoPagamentoBO().marcaComoSincronizadoECF(listaIds);
			}else if(contexto.equals("USUARIO")){
				getUsuarioBO().marcaComoSincronizadoECF(listaIds);
			}else if(contexto.equals("KIT")){
				getKitBO().marcaComoSincronizadoECF(listaIds);
			}else if(contexto.equals("GRADE")){
				getRelacionamentoGradeBO().marcaComoSincronizadoECF(listaIds);
			}else if(contexto.equals("CARTAO")){
				getPlanoFinanceiraBO().marcaComoSincronizadoECF(listaIds);
			}else if(contexto.equals("IMPOSTOPRODUTO")){
				getImpostoProdutoBO().marcaComoSincronizadoECF(listaIds);
			}else{
				getPessoaBO().marcaPessoaComoSincronizado(listaIds);
			}
		} catch (Exception e) {
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			throw new ValidationException("Erro ao marcar dados de "+ contexto +" como sincronizados",msg, e);
		}
	}

	@Trace
	private Collection<Long> retornaIds(String idsSincronizados) {
		// Uses the same deny-by-default XStream setup as the client parser, with only List,
		// ArrayList and Long allowed. The expected shape is a root "ids" element with one "id"
		// element per value, e.g. <ids><id>1</id><id>2</id></ids> yields [1, 2].
		XStream xs = new XStream(new DomDriver());
		xs.addPermission(NoTypePermission.NONE);
		xs.addPermission(NullPermission.NULL);
		xs.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xs.allowTypes(new Class[] { java.util.List.class, ArrayList.class, Long.class });
		xs.alias("id", Long.class);
		xs.alias("ids", java.util.List.class);
		List<Long> lista = (List<Long>) xs.fromXML(idsSincronizados);
		// Copies the result into a new ArrayList so callers get a mutable list of a fixed type.
		return new ArrayList<Long>(lista);
	}

	@Override
	@Trace
	public Boolean existeAberturaCaixaUsuario(Long idFilial, Long idUsuario) throws ValidationException {
		try {
			// Returns null only when both ids are null or 0. If just one is missing, the checks
			// below still run.
			if(NullUtil.longNotNull(idFilial) == 0 && NullUtil.longNotNull(idUsuario)==0){
				return null;
			}
            // When the financial configuration does not enable getUtFechCaixa, every user counts
            // as having an open register.
            if (!NullUtil.booleanNotNull(getPedidoConfiguration().getFinanceiro().getUtFechCaixa())) {
                return true;
            }
            Usuario usuario = getUsuarioBO().buscaPeloId(idUsuario);
            Filial filial = getFilialBO().buscaPeloId(idFilial);
            // An unknown user or branch answers false rather than failing.
            if (usuario == null || filial == null) {
                return false;
            }
			return getAberturaCaixaBO().possuiCaixaAberto(usuario, filial);
		}catch (Exception e) {
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			throw new ValidationException("Erro ao verificar se existe caixa para o usuario.", msg, e);
		}
	}

	@Override
	@Trace
	public ArrayDadosCaixaAberto listaCaixasPendentes() {
		List<DadoCaixaAberto> dadosCaixaAberto = getAberturaCaixaBO().listaCaixasPendentesECF();
		ArrayDadosCaixaAberto retorno = new ArrayDadosCaixaAberto();
		retorno.setCaixasAbertos(dadosCaixaAberto.toArray(new DadoCaixaAberto[dadosCaixaAberto.size()]));
		return retorno;
	}

	@Override
	@Trace
	public void sinalizaVendasNaoSincronizadasECF(Long idUsuario, Long idFilial) throws ValidationException {
		// Sets the pending-ECF-sales flag on the operator's open register. Nothing is done when
		// both ids are missing, when the user or branch is not found, or when no register is open.
		logger.info(MessageFormat.format("Entrando em sinalizaVendasNaoSincronizadasECF(usuario: {0}, filial: {1})", idUsuario, idFilial));

		if(NullUtil.longNotNull(idUsuario) == 0 && NullUtil.longNotNull(idFilial)==0){
			return;
		}
		try {
            Usuario operadorCaixa = getUsuarioBO().buscaPeloId(idUsuario);
            Filial filial = getFilial(idFilial, "Não foi encontrada a filial.");
            if (operadorCaixa == null || filial == null) {
                return;
            }
			if(getAberturaCaixaBO().possuiCaixaAberto(operadorCaixa, filial)){
				// Openness is checked for the user and branch pair, but the register is then
				// fetched by operator alone.
				AberturaCaixa abertura = getAberturaCaixaBO().buscaCaixaAberto(operadorCaixa);
				abertura.setPossuiVendasPendenteECF(true);
				getAberturaCaixaBO().marcaVendasComoPendenteECF(abertura);
			}
		}catch (Exception e) {
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			throw new ValidationException("Erro ao informar pendencia de cupons não sincronizados.", msg, e);
		}
	}

	@Override
	@Trace
	public void sinalizaTodasVendasComoSincronizadasECF(Long idUsuario, Long idFilial) throws ValidationException {
		// Mirror of sinalizaVendasNaoSincronizadasECF that clears the pending flag instead of
		// setting it. It goes through the same BO save call with false and keeps the same silent
		// early returns.
		logger.info(MessageFormat.format("Entrando em sinalizaTodasVendasComoSincronizadasECF(usuario: {0}, filial: {1})", idUsuario, idFilial));
		if(NullUtil.longNotNull(idUsuario) == 0 && NullUtil.longNotNull(idFilial)==0){
			return;
		}
		try {
            Usuario operadorCaixa = getUsuarioBO().buscaPeloId(idUsuario);
            Filial filial = getFilial(idFilial, "Não foi encontrada a filial.");
            if (operadorCaixa == null || filial == null) {
                return;
            }
			if(getAberturaCaixaBO().possuiCaixaAberto(operadorCaixa, filial)){
				AberturaCaixa abertura = getAberturaCaixaBO().buscaCaixaAberto(operadorCaixa);
				abertura.setPossuiVendasPendenteECF(false);
				getAberturaCaixaBO().marcaVendasComoPendenteECF(abertura);
			}
		}catch (Exception e) {
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			throw new ValidationException("Erro ao informar que as pendencia de cupons já foram sincronizadas.", msg, e);
		}
	}

    @Override
	@Trace
	public ArrayDadosImpostoProdutoSincronizacaoECF sincronizaDadosImpostoProdutoJava(XMLGregorianCalendar dataVersion, Long ultimoIdSincronizado, Long idFilialLogada) throws ValidationException{
		ArrayDadosImpostoProdutoSincronizacaoECF arrayImpostos = new ArrayDadosImpostoProdutoSincronizacaoECF();
		try{
            // Locks on this instance, so concurrent sync calls on the same facade run one at a
            // time through version resolution, query and mapping.
            synchronized (this) {
                logger.warn(MessageFormat.format("RETORNANDO A DATA VERSION DO IMPOSTO PRODUTO DE ID: {0}.", ultimoIdSincronizado));
                Date version = verificaDataVersionUltimoId(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado, ImpostoProduto.class);
                List<ImpostoProduto> impostos = getImpostoProdutoBO().retornaImpostosParaSincronizacaoECF(version, ultimoIdSincronizado);
                arrayImpostos = criaArrayDadosImpostoProduto(impostos, retornaFilial(idFilialLogada));
            }
            return arrayImpostos;
		} catch (ValidationException e) {
			throw new ValidationException("Erro na sincronização de Imposto de produtos", e.getMensagens(), e);
		} catch (Exception e) {
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			throw new ValidationException("Erro na sincronização de Imposto de produtos", msg, e);
		}
	}

    @Override
    @Trace
    public ArrayDadosImpostoProdutoSincronizacaoECF sincronizaImpostoProdutoPelosIds(String idsSincronizar, Long idFilialLogada) throws ValidationException{
        if(NullUtil.isEmpty(idsSincronizar)){
            return null;
        }

        ArrayDadosImpostoProdutoSincronizacaoECF arrayImpostos = new ArrayDadosImpostoProdutoSincronizacaoECF();
        try {

            synchronized (this) {
                Long[] listaIds = montaIds(idsSincronizar);
                List<ImpostoProduto> impostos = getImpostoProdutoBO().buscaImpostosPeloIds(listaIds);
                if (!NullUtil.isEmpty(impostos)) {
                    arrayImpostos = criaArrayDadosImpostoProduto(impostos, retornaFilial(idFilialLogada));
                }
            }
            return arrayImpostos;
        } catch (ValidationException e) {
            throw new ValidationException("Erro na sincronização de Imposto de produto", e.getMensagens(), e);
        } catch (Exception e) {
            ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
            throw new ValidationException("Erro na sincronização de Imposto de produto", msg, e);
        }
    }

    @Trace
	private ArrayDadosImpostoProdutoSincronizacaoECF criaArrayDadosImpostoProduto(List<ImpostoProduto> impostos, Filial filial){
		ArrayDadosImpostoProdutoSincronizacaoECF dados = new ArrayDadosImpostoProdutoSincronizacaoECF();

		// The array is sized to the list and filled in iteration order by index i. Output
		// positions therefore follow the order the BO returned.
		DadosImpostoProdutoSincronizacaoECF[] itens = new DadosImpostoProdutoSincronizacaoECF[impostos.size()];
		Integer i = 0;
		for (ImpostoProduto imposto : impostos) {
			DadosImpostoProdutoSincronizacaoECF dado = new DadosImpostoProdutoSincronizacaoECF();
			dado.setIdImpostoProduto(imposto.getId());
			// A null version becomes an empty string, not null.
			dado.setVersion(NullUtil.stringNotNull(DateUtil.dataHoraMinutoSegundoParaString(imposto.getVersion())));
			dado.setDescricao(imposto.getDescricao());

			// The CST is unwrapped from its persistence proxy before its code is read. Without a
			// CST the field stays "".
			CST cst = (imposto != null && imposto.getCst() != null) ? PersistentUtil.deproxy(imposto.getCst(), CST.class) : null;
			dado.setCst("");
			if(cst != null)
				dado.setCst(cst.getCodigoCST());

			// A missing PIS block sends "N", "" and 0.00. Present PIS with a null getUsaST also
			// sends "N". The COFINS fields below follow the same rule.
			dado.setUsaSTPis(imposto.getPis() != null ? (NullUtil.booleanNotNull(imposto.getPis().getUsaST()) ? "S" : "N") : "N");
			dado.setCstPis(imposto.getPis() != null ? imposto.getPis().getCst() : "");
			dado.setAliquotaPis(imposto.getPis() != null ? NullUtil.bigDecimalNotNull(imposto.getPis().getAliquota()).doubleValue() : 0.00);

			dado.setUsaSTCofins(imposto.getCofins() != null ? (NullUtil.booleanNotNull(imposto.getCofins().getUsaST()) ? "S" : "N") : "N");
			dado.setCstCofins(imposto.getCofins() != null ? imposto.getCofins().getCst() : "");
			dado.setAliquotaCofins(imposto.getCofins() != null ? NullUtil.bigDecimalNotNull(imposto.getCofins().getAliquota()).doubleValue() : 0.00);

			dado.setCSOSN(imposto.getCsosn() != null ? imposto.getCsosn().getCodigoCSOSN() : "");
			// The ICMS entry depends on the branch's state. The same tax record can therefore map
			// differently for different branches.
			IcmsGeral icms = retornaIcmsGeral(filial, imposto);

			montaImpostoSituacao(dado, icms);

			itens[i] = dado;
			i++;
		}

		dados.setImpostos(itens);
		return dados;
	}

	/**
	 * Starts every rate and base at 0 so that cases which set nothing still send zeros. Example:
	 * TRIBUTADA with aliqIcmsEcf 18 and base 100 sends 18 as both rates, 100 as base and "N".
	 * SUBSTITUICAO sends zeros and "S". REDUCAO_BASE sends only the base and "N".
	 */
	private void montaImpostoSituacao(DadosImpostoProdutoSincronizacaoECF dado, IcmsGeral icms) {
        dado.setAliqICMS(0d);
        dado.setAliqICMSECF(0d);
        dado.setBaseICMS(0d);
		if(icms != null && icms.getSituacaoTributariaECF() != null){
            final Double baseICMS = NullUtil.doubleNotNull(NullUtil.bigDecimalNotNull(icms.getBase()).doubleValue());

			switch (icms.getSituacaoTributariaECF()) {
            case TRIBUTADA:
                final Double icmsECF =  NullUtil.bigDecimalNotNull(icms.getAliqIcmsEcf()).doubleValue();
                dado.setAliqICMS(NullUtil.doubleNotNull(icmsECF));
                dado.setAliqICMSECF(NullUtil.doubleNotNull(icmsECF));
				dado.setBaseICMS(NullUtil.doubleNotNull(baseICMS));
				dado.setSituacaoTrib("N");
				break;

			case SUBSTITUICAO:
				dado.setSituacaoTrib("S");
				break;

            case REDUCAO_BASE:
                dado.setBaseICMS(baseICMS);
                dado.setSituacaoTrib("N");
                break;

            default:
                dado.setSituacaoTrib("N");
                break;
			}
		}else{
            dado.setCst("");
            dado.setAliqICMS(null);
            dado.setAliqICMSECF(null);
            dado.setBaseICMS(null);
            dado.setSituacaoTrib("");
		}
	}

	/**
	 * Chooses the product's ICMS entry whose origin and destination are both the branch's state.
	 * If several match, the first in collection order wins. With no state, no product or no match,
	 * null is passed on to preencheDadosDefaultICMSGeral, whose result is returned.
	 */
	private IcmsGeral retornaIcmsGeral(Filial filial, ImpostoProduto imposto) {
		final Estado estado = retoraEstadoFilial(filial);
		IcmsGeral icms = null;
        if (!PersistentUtil.isNull(estado) && !PersistentUtil.isNull(imposto)) {
			// ICMS interno: origem e destino no estado da filial
			icms = CollectionUtil.primeiro(CollectionUtil.filtra(NullUtil.collectionNotNull(imposto.getValoresICMS()), new CollectionUtil.Filtro<IcmsGeral>() {
				@Override
				public boolean aceita(IcmsGeral o) {
					// Compares by id, not by object identity, so entities loaded in different
					// sessions still match.
					if (o.getOrigem().getId().equals(estado.getId()) && o.getDestino().getId().equals(estado.getId())) {
						return true;
					}

					return false;
				}
			}));
		}

		return preencheDadosDefaultICMSGeral(icms, imposto);
	}

}
