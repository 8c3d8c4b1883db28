/*
 * Serves SOAP synchronization requests that export service items and kits to ECF clients. Each
 * public entry point takes a lock on this instance, resolves a version date from the caller's date
 * and the last synchronized id, fetches the changed records through business objects, and maps
 * each record into a transfer DTO array. Items go through carregaDadosProdutoServico, which builds
 * common fields and then branches into a product DTO (ICMS, PIS, COFINS, grade and CEST data
 * resolved from the branch's state) or a service DTO (NBS and ISS). Kits are mapped together with
 * their component items. Any failure reaches the caller as a ValidationException carrying
 * translated messages.
 */
package com.ats.venda.model.facade.webservice.impl;

import ArrayDadosItemKitJavaSincronizacaoECF.ArrayDadosItemKitJavaSincronizacaoECF_2;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.IcmsGeral;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.ImpostoServicoLocal;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.ItemKit;
import com.ats.basico.model.pojo.itemestoque.Kit;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.enumeration.SituacaoTributaria;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosKitJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosServicoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosItemKitJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosKitJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosPedidoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosProdutoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosProdutoServicoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosServicoJavaSincronizacaoECF;
import com.newrelic.api.agent.Trace;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.jws.WebService;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.log4j.Logger;

@WebService(
		endpointInterface = "com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade",
		targetNamespace = "http://www.empresa.example")
public class ImportaPedidoJavaWebserviceFacadeImpl<Pojo extends DadosPedidoJavaImportacaoECF>
		implements ImportaPedidoJavaWebserviceFacade<Pojo> {

	private static final Logger logger = Logger.getLogger(ImportaPedidoJavaWebserviceFacadeImpl.class);
	/**
	 * Array indexed by SituacaoTributaria ordinal and read through the same-named method in
	 * preencheDadosImpostoProduto to choose the switch case there.
	 */
	private static int[] $SWITCH_TABLE$com$ats$basico$model$pojo$itemestoque$enumeration$SituacaoTributaria;

	/**
	 * All work runs inside synchronized(this), so concurrent calls on this instance run one at a
	 * time. criaArrayDadosServico is itself synchronized and re-enters the same monitor without
	 * blocking.
	 */
	@Override
	@Trace
	public ArrayDadosServicoJavaSincronizacaoECF sincronizaDadosServicosJava(

			XMLGregorianCalendar dataVersion,

			Long ultimoIdSincronizado,

			Long idFilialLogada) throws ValidationException {

		ArrayDadosServicoJavaSincronizacaoECF arrayServicos = new ArrayDadosServicoJavaSincronizacaoECF();

		try {

			synchronized (this) {

				logger.warn(MessageFormat.format("RETORNANDO A DATA VERSION DO SERVIÇO DE ID: {0}.", ultimoIdSincronizado));

				// The branch id is validated before any lookup, so an invalid id fails as a
				// ValidationException before the item query runs.
				validaIdFilialLogada(idFilialLogada);

				// The caller's calendar becomes a Date without time zone, and Servico.class tells
				// retornaDataVersion which item type the version refers to.
				Date version = retornaDataVersion(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado, Servico.class);

				List<Item> servicos = getItemBO().getItensParaSincronizacaoECF(version, ultimoIdSincronizado, Servico.class);


				// A null branch id becomes 0 through longNotNull before retornaFilial looks up the
				// branch used for tax resolution.
				arrayServicos = criaArrayDadosServico(servicos, retornaFilial(NullUtil.longNotNull(idFilialLogada)));
			}
			return arrayServicos;

		} catch (ValidationException e) {
			// Validation failures keep their own messages under a service-specific header. Any
			// other exception is translated into messages, so the SOAP client always receives a
			// ValidationException.
			throw new ValidationException("Erro na sincronização de serviços", e.getMensagens(), e);
		} catch (Exception e) {
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			throw new ValidationException("Erro na sincronização de serviços", msg, e);
		}
	}

	@Trace
	private synchronized ArrayDadosServicoJavaSincronizacaoECF criaArrayDadosServico(List<Item> itens, Filial filial) {

		ArrayDadosServicoJavaSincronizacaoECF arrayServicos = new ArrayDadosServicoJavaSincronizacaoECF();

		// A null list is treated as empty, and the result is then an array on which no services
		// were set.
		itens = NullUtil.listNotNull(itens);

		if (!NullUtil.isEmpty(itens)) {

			// The array is sized exactly to the list. Each mapped entry is cast to the service
			// DTO, so every item passed here must be a Servico; a Produto maps to a product DTO
			// and the cast would throw ClassCastException.
			DadosServicoJavaSincronizacaoECF[] dados = new DadosServicoJavaSincronizacaoECF[itens.size()];
			Integer i = 0;

			for (Item serv : itens) {
				dados[i] = (DadosServicoJavaSincronizacaoECF) carregaDadosProdutoServico(serv, filial);
				i++;
			}

			arrayServicos.setServicos(dados);

			return arrayServicos;

		}

		return arrayServicos;
	}

	/**
	 * Fills the shared DTO fields, then wraps them as a product or service DTO depending on the
	 * item's runtime type. Booleans are sent as "S"/"N", a null id becomes 0 and a null version
	 * becomes an empty string.
	 */
	@Trace
	private DadosProdutoServicoJavaSincronizacaoECF carregaDadosProdutoServico(Item item, Filial filialLogada) {

		// The item is deproxied first so the later instanceof Produto check and the casts act on
		// the concrete subclass.
		item = PersistentUtil.deproxy(item, Item.class);

		DadosProdutoServicoJavaSincronizacaoECF dados = new DadosProdutoServicoJavaSincronizacaoECF();

		dados.setIdItem(NullUtil.longNotNull(item.getId()));
		dados.setVersion(NullUtil.stringNotNull(DateUtil.dataHoraMinutoSegundoParaString(item.getVersion())));
		dados.setAtivo(NullUtil.booleanNotNull(item.getAtivo()) ? "S" : "N");
		dados.setBloqueado(NullUtil.booleanNotNull(item.getBloqueado()) ? "S" : "N");

		// The code must be non-null here, because toString is called without a guard.
		dados.setCodigo(item.getCodigo().toString());
		dados.setDescricao(item.getDescricao());

		// The text is cut to 20 characters before special characters are removed, so the sent
		// reference can end up shorter than 20.
		dados.setReferencia(StringUtil.removeCaracteresEspeciais(StringUtil.limitaTamanho(item.getReferencia(), 20)));
		dados.setReferenciaFabricante(StringUtil.removeCaracteresEspeciais(StringUtil.limitaTamanho(item.getReferenciaFabricante(), 20)));

		// Unit fields stay unset when there is no unit. Purchase and sale unit both come from the
		// same unit record.
		if (item.getUnidade() != null && item.getUnidade().getUnidade() != null) {
			dados.setUnCompra(item.getUnidade().getUnidade().getUnidade());
			dados.setUnVenda(item.getUnidade().getUnidade().getUnidade());
			dados.setFracionado(NullUtil.booleanNotNull(item.getUnidade().getUnidade().getPermiteQtdeFracionada()) ? "S" : "N");
		}

		// Only the first price whose table is flagged as default is sent. If no table is the
		// default, vlrUnit stays unset.
		for (TabelaPrecoItem tab : item.getPrecos()) {
			if (tab.getTabelaPreco().getPadrao()) {
				dados.setVlrUnit(tab.getPreco());
				break;
			}
		}

		if (!PersistentUtil.isNull(item.getClassificacaoFiscal())) {
			dados.setIdClassificacaoFiscal(item.getClassificacaoFiscal().getId());
		}

		// verifica se é produto ou serviço.
		if (item instanceof Produto) {

			Produto prod = (Produto) item;

			// Retorna o ICMS geral cuja origem e destino são o estado da filial logada
			IcmsGeral icms = retornaICMSGeral(prod, filialLogada);

			// retorna o objeto do imposto do produto selecionado
			ImpostoProduto imposto = retornaImpostoProduto(item);

			// CST, PIS, COFINS and CSOSN are filled only when the product has a tax record. Each
			// missing part defaults to an empty string, "N" or 0.0.
			if (!PersistentUtil.isNull(imposto)) {

				CST cst = imposto != null && imposto.getCst() != null ? (CST) PersistentUtil.deproxy(imposto.getCst(), CST.class) : null;

				if (cst != null) {
					dados.setCst(cst.getCodigoCST());
				} else {
					dados.setCst("");
				}

				dados.setUsaSTPis(imposto.getPis() != null ? (NullUtil.booleanNotNull(imposto.getPis().getUsaST()) ? "S" : "N") : "N");
				dados.setCstPis(imposto.getPis() != null ? imposto.getPis().getCst() : "");
				dados.setAliquotaPis(imposto.getPis() != null ? NullUtil.bigDecimalNotNull(imposto.getPis().getAliquota()).doubleValue() : 0.0);

				dados.setUsaSTCofins(imposto.getCofins() != null ? (NullUtil.booleanNotNull(imposto.getCofins().getUsaST()) ? "S" : "N") : "N");
				dados.setCstCofins(imposto.getCofins() != null ? imposto.getCofins().getCst() : "");
				dados.setAliquotaCofins(imposto.getCofins() != null ? NullUtil.bigDecimalNotNull(imposto.getCofins().getAliquota()).doubleValue() : 0.0);

				dados.setCSOSN(imposto.getCsosn() != null ? imposto.getCsosn().getCodigoCSOSN() : "");

			} else {
				dados.setCst("");
			}

			// icms is never null here, because retornaICMSGeral always passes through
			// preencheDadosDefaultICMSGeral. A null rate or base is still sent as 0.0 through
			// bigDecimalNotNull.
			preencheDadosImpostoProduto(dados, icms.getSituacaoTributariaECF(), NullUtil.bigDecimalNotNull(icms.getAliqIcmsEcf()).doubleValue(), NullUtil.bigDecimalNotNull(icms.getBase()).doubleValue());

			// The product DTO is built from the shared DTO, so it carries every field already set
			// above.
			DadosProdutoJavaSincronizacaoECF dadosProd = new DadosProdutoJavaSincronizacaoECF(dados);

			if (NullUtil.booleanNotNull(prod.getUsaSerial())) {

				dadosProd.setControlaSerie("S");

			} else {
				dadosProd.setControlaSerie("N");
			}

			// Grade data is sent only when the grade flag is true and either a grade profile or at
			// least one grade relationship exists.
			if (NullUtil.booleanNotNull(prod.getUsaGrade()) && (!PersistentUtil.isNull(prod.getPerfilGrade()) || !NullUtil.isEmpty(prod.getRelacionamentosGrade()))) {

				dadosProd.setUsaGrade(true);
				dadosProd.setArrayDadosRelacionamentoGrade(carregaRelacionamentosGrade(prod));

			} else {
				dadosProd.setUsaGrade(false);
			}

			if (!PersistentUtil.isNull(prod.getCest())) {
				dadosProd.setCodigoCest(NullUtil.stringNotNull(prod.getCest().getCodigo()));
			}

			dadosProd.setIdImpostoProduto(imposto.getId());
			
			return dadosProd;

		} else {

			// Services carry no ICMS: all three rates are null and the tax situation is an empty
			// string.
			dados.setAliqICMS(null);
			dados.setAliqICMSECF(null);
			dados.setBaseICMS(null);
			dados.setSituacaoTrib("");

			DadosServicoJavaSincronizacaoECF dadosServico = new DadosServicoJavaSincronizacaoECF(dados);

			Servico serv = (Servico) item;

			// The NBS code is looked up only for a positive classification id. A missing
			// classification stays at 0 and is skipped.
			if (NullUtil.longNotNull(dadosServico.getIdClassificacaoFiscal()) > 0) {

				ClassificacaoFiscal clasfisc = getClassificacaoFiscalBO().buscaPeloId(dadosServico.getIdClassificacaoFiscal());

				dadosServico.setCodigoNbs(NullUtil.stringNotNull(clasfisc.getCodigoNbs()));
			}

			ImpostoServicoLocal imp = retornaImpostoServicoLocal(serv, filialLogada.getId());
			// The ISS rate is 0.0 when no local service tax exists for the branch id.
			dadosServico.setAliqISS(PersistentUtil.isNull(imp) ? 0.0 : NullUtil.doubleNotNull(imp.getIss().getAliquota()));

			return dadosServico;

		}
	}

	/**
	 * Follows the same pattern as the service sync but takes no branch, so criaArrayDadosKit
	 * receives null, and that parameter is not read there.
	 */
	@Override
	@Trace
	public ArrayDadosKitJavaSincronizacaoECF sincronizaDadosKitJava(XMLGregorianCalendar dataVersion, Long ultimoIdSincronizado) throws ValidationException {

		ArrayDadosKitJavaSincronizacaoECF arrayKits = new ArrayDadosKitJavaSincronizacaoECF();

		try {

			synchronized (this) {

				logger.warn(MessageFormat.format("RETORNANDO A DATA VERSION DO KIT DE ID: {0}.", ultimoIdSincronizado));

				Date version = retornaDataVersion(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado, Kit.class);

				List<Kit> kits = retornaKits(version, ultimoIdSincronizado, Kit.class);

				arrayKits = criaArrayDadosKit(kits, null);
			}

			return arrayKits;

		} catch (ValidationException e) {
			throw new ValidationException("Erro na sincronização de kits", e.getMensagens(), e);
		} catch (Exception e) {
			ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
			throw new ValidationException("Erro na sincronização de kits", msg, e);
		}
	}

	/**
	 * The classe parameter is not read: all kits come from getKitBO, and a null result becomes an
	 * empty list.
	 */
	private List<Kit> retornaKits(Date dataVersion, Long ultimoIdSincronizado, Class classe) {

		List<Kit> lista = NullUtil.listNotNull(getKitBO().getKitsParaSincronizacaoECF(dataVersion, ultimoIdSincronizado));

		return lista;

	}

	/**
	 * A null or empty kit list yields an array on which no kits were set.
	 */
	private synchronized ArrayDadosKitJavaSincronizacaoECF criaArrayDadosKit(List<Kit> kits, Filial filial) {

		ArrayDadosKitJavaSincronizacaoECF arrayKits = new ArrayDadosKitJavaSincronizacaoECF();

		if (!NullUtil.isEmpty(kits)) {

			DadosKitJavaSincronizacaoECF[] dados = new DadosKitJavaSincronizacaoECF[kits.size()];
			Integer i = 0;

			for (Kit kit : kits) {

				dados[i] = (DadosKitJavaSincronizacaoECF) carregaDadosKit(kit);
				i++;
			}

			arrayKits.setKits(dados);

			return arrayKits;
		}

		return arrayKits;
	}

	/**
	 * Carrega o objeto de dados do Kit para ser retornado no SOAP do serviço.
	 **/
	private DadosKitJavaSincronizacaoECF carregaDadosKit(Kit kit) {

		// Only a proxy is deproxied, so that kit fields are read from the concrete entity.
		if (PersistentUtil.isProxy(kit)) {
			kit = PersistentUtil.deproxy(kit, Kit.class);
		}

		DadosKitJavaSincronizacaoECF dados = new DadosKitJavaSincronizacaoECF();

		dados.setIdKit(NullUtil.longNotNull(kit.getId()));
		dados.setVersion(NullUtil.stringNotNull(DateUtil.dataHoraMinutoSegundoParaString(kit.getVersion())));
		dados.setCodItemPai(kit.getItemPai().getCodigo());
		dados.setAcrescimoPercentual(NullUtil.doubleNotNull(kit.getAcrescimoPercentual()));
		dados.setAtivo(NullUtil.booleanNotNull(kit.getAtivo()) ? "S" : "N");
		dados.setDescontoPercentual(NullUtil.doubleNotNull(kit.getDescontoPercentual()));
		dados.setFazParteItensKit(NullUtil.booleanNotNull(kit.getFazParteItensKit()) ? "S" : "N");
		dados.setKitCombo(NullUtil.booleanNotNull(kit.getKitCombo()) ? "S" : "N");
		// intValueExact throws ArithmeticException for any fractional or out-of-int-range
		// quantity. For example, 2.00 converts to 2, while 2.5 throws; that error reaches the
		// client as a ValidationException.
		dados.setQtde(NullUtil.bigDecimalNotNull(kit.getQtde()).intValueExact());
		dados.setCodUnidade(kit.getUnidade() != null ? kit.getUnidade().getUnidade() : "");
		dados.setArrayDadosItemKitJavaSincronizacaoECF(carregaDadosItensKit(kit));

		return dados;
	}

	/**
	 * Builds one entry per ItemKit in the collection's iteration order, placing each at the next
	 * array index.
	 */
	private ArrayDadosItemKitJavaSincronizacaoECF_2 carregaDadosItensKit(Kit kit) {

		ArrayDadosItemKitJavaSincronizacaoECF_2 itensKit = new ArrayDadosItemKitJavaSincronizacaoECF_2();

		DadosItemKitJavaSincronizacaoECF[] dados = new DadosItemKitJavaSincronizacaoECF[kit.getItensKit().size()];
		Integer indice = 0;

		for (ItemKit itemKit : kit.getItensKit()) {

			DadosItemKitJavaSincronizacaoECF dado = new DadosItemKitJavaSincronizacaoECF();

			dado.setIdItemKit(itemKit.getId());
			// A grade described exactly as "PADRÃO" is sent as an empty code; any other grade is
			// sent as its id in text form.
			dado.setCodGrade(itemKit.getGrade().getDescricao().equals("PADRÃO") ? "" : itemKit.getGrade().getId().toString());
			dado.setCodProd(itemKit.getItem().getCodigo());
			// Unlike the kit quantity, this quantity has no null default, and the same
			// intValueExact rule applies.
			dado.setQtde(itemKit.getQtde().intValueExact());
			dado.setQtdeFixa(NullUtil.booleanNotNull(itemKit.getQtdeFixa()) ? "S" : "N");
			dado.setCodUnidade(itemKit.getUnidade().getUnidade());

			dados[indice] = dado;

			indice += 1;
		}

		itensKit.setItensKit(dados);
		return itensKit;
	}

	// Retorna o ICMS geral cuja origem e destino são o estado da filial
	private IcmsGeral retornaICMSGeral(Item item, Filial filial) {

		// If the branch state or the product tax is missing, icms stays null and the defaulting
		// step below builds a replacement.
		final Estado estado = retoraEstadoFilial(filial);

		ImpostoProduto imposto = retornaImpostoProduto(item);

		IcmsGeral icms = null;

		if (!PersistentUtil.isNull(estado) && !PersistentUtil.isNull(imposto)) {

			final Collection<IcmsGeral> icmsGerais = NullUtil.collectionNotNull(imposto.getValoresICMS());

			//pega o objeto do IcmsGeral referente ao estado da filial
			icms = CollectionUtil.primeiro(CollectionUtil.filtra(icmsGerais, new CollectionUtil.Filtro<IcmsGeral>() {

				@Override
				public boolean aceita(IcmsGeral o) {

					// An entry matches only when both its origin and its destination equal the
					// branch's state; the first of the filtered entries is taken.
					if (o.getOrigem().getId().equals(estado.getId()) && o.getDestino().getId().equals(estado.getId())) {
						return true;
					}

					return false;
				}
			}));

		}

		icms = preencheDadosDefaultICMSGeral(icms, imposto);

		return icms;

	}

	/**
	 * Reloads the branch address by id through getEnderecoBO, then follows city to state. Returns
	 * null when the branch, its address or the city is missing.
	 */
	@Trace
	private Estado retoraEstadoFilial(Filial filial) {

		Estado estado = null;

		if (!PersistentUtil.isNull(filial) && !PersistentUtil.isNull(filial.getEndereco())) {

			// recupera o objeto de endereço da filial logada.
			Endereco end = getEnderecoBO().buscaPeloId(filial.getEndereco().getId());

			// busca a cidade desse endereço
			if (!PersistentUtil.isNull(end.getCidade())) {

				Cidade cid = PersistentUtil.deproxy(end.getCidade(), Cidade.class);

				if (!PersistentUtil.isNull(cid)) {
					estado = cid.getEstado();
				}
			}
		}

		
		return estado;
	}

	private ImpostoProduto retornaImpostoProduto(Item item) {

		ImpostoProduto imposto = null;

		// Only products carry a tax record, so services and null items return null.
		if (!PersistentUtil.isNull(item) && item instanceof Produto) {

			Produto prod = (Produto) item;
			
			imposto = prod.getImposto() != null ? prod.getImposto() : null;

			addImpostoProduto(imposto);
		}
		
		return imposto;
	}

	/**
	 * Fills the gaps in a possibly null IcmsGeral. When the ECF rate is missing, rate and base
	 * come from the tax's aliqIcmsEcf through BigDecimalUtil.percent, or zero if there is none.
	 * When the situation is missing, the tax's situation is used, or NAO_TRIBUTADO if there is
	 * none. An entry that already has a rate keeps its own base.
	 */
	private IcmsGeral preencheDadosDefaultICMSGeral(IcmsGeral icms, ImpostoProduto imposto) {

		if (icms == null) {
			icms = new IcmsGeral();
		}
		if (icms.getAliqIcmsEcf() == null) {

			BigDecimal aliquota = BigDecimalUtil.ZERO;
			BigDecimal base = BigDecimalUtil.ZERO;

			if (!PersistentUtil.isNull(imposto) && imposto.getAliqIcmsEcf() != null) {
				aliquota = BigDecimalUtil.percent(imposto.getAliqIcmsEcf().getAliquota());
				base = BigDecimalUtil.percent(imposto.getAliqIcmsEcf().getBasePerc());

				base = BigDecimalUtil.percent(imposto.getAliqIcmsEcf().getBasePerc());
			}

			icms.setAliqIcmsEcf(aliquota);
			icms.setBase(base);
		}

		if (icms.getSituacaoTributariaECF() == null) {

			SituacaoTributaria situacaoTrib = SituacaoTributaria.NAO_TRIBUTADO;

			if (!PersistentUtil.isNull(imposto) && imposto.getSituacaoTributaria() != null) {
				situacaoTrib = imposto.getSituacaoTributaria();
			}

			icms.setSituacaoTributariaECF(situacaoTrib);
		}

		return icms;
	}

	/**
	 * Resets all three ICMS values to 0.0, then sets them by case. For example, in case 1 with
	 * rate 18.0 and base 100.0 the result is aliqICMS 18.0, aliqICMSECF 18.0, baseICMS 100.0 and
	 * situation "N". Case 3 sends only the base, case 4 marks "S" with zeros, and every other case
	 * sends "N" with zeros.
	 */
	@Trace
	private void preencheDadosImpostoProduto(DadosProdutoServicoJavaSincronizacaoECF dados, SituacaoTributaria situacao, Double icmsECF, Double baseICMS) {

		dados.setAliqICMS(0.0);
		dados.setAliqICMSECF(0.0);
		dados.setBaseICMS(0.0);

		if (situacao != null) {

			// a tabela mapeia cada situação tributária para o número do seu caso
			switch ($SWITCH_TABLE$com$ats$basico$model$pojo$itemestoque$enumeration$SituacaoTributaria()[situacao.ordinal()]) {

				case 1:
					dados.setAliqICMS(NullUtil.doubleNotNull(icmsECF));
					dados.setAliqICMSECF(NullUtil.doubleNotNull(icmsECF));
					dados.setBaseICMS(NullUtil.doubleNotNull(baseICMS));
					dados.setSituacaoTrib("N");
					break;

				case 3:
					dados.setBaseICMS(NullUtil.doubleNotNull(baseICMS));
					dados.setSituacaoTrib("N");
					break;

				case 4:
					dados.setSituacaoTrib("S");
					break;

				default:
					dados.setSituacaoTrib("N");
					break;
			}

		} else {
			// A null situation clears CST, the rates and the situation instead of leaving the
			// zeros set above. On the product path the situation is always filled by the
			// defaulting step, so this branch is not reached from there.
			dados.setCst("");
			dados.setAliqICMS(null);
			dados.setAliqICMSECF(null);
			dados.setBaseICMS(null);
			dados.setSituacaoTrib("");
		}

	
	}
}
