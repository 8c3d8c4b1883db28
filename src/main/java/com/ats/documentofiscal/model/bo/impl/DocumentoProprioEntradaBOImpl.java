/*
 * Business rules for an entry fiscal note (the generic Pojo, a DocumentoProprioEntrada):
 * validation before saving, note number allocation, the import declaration, and the billing step
 * that posts stock, serials, cash and credit. valida cleans up header fields, gives new items
 * temporary negative ids and computes totals. It then runs item tax rules, header, item, return
 * and import checks in that order, and computes totals again at the end. inclui reserves a number
 * before the inherited insert and confirms it after a flush. gerarMovimentacoesFaturamento sets
 * faturado and creates the stock, serial and credit records; cancelaFaturamento and
 * cancelaFaturamentoEnvio clear the flag and remove them.
 */
package com.ats.documentofiscal.model.bo.impl;

import com.ats.basico.config.ParametroNFe;
import com.ats.basico.model.bo.CFOPBO;
import com.ats.basico.model.bo.CSOSNBO;
import com.ats.basico.model.bo.EstadoBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.PerfilGradeBO;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.documentofiscal.config.ParametroDocumentoFiscalEntrada;
import com.ats.documentofiscal.model.bo.DocumentoProprioEntradaBO;
import com.ats.documentofiscal.model.bo.ItemNotaBO;
import com.ats.documentofiscal.model.dao.DocumentoProprioEntradaDAO;
import com.ats.documentofiscal.model.pojo.CofinsItem;
import com.ats.documentofiscal.model.pojo.ComplementoItemNotaDocProprio;
import com.ats.documentofiscal.model.pojo.DeclaracaoImportacao;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.ItemDeclaracaoImportacao;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ItemNotaEntradaSerial;
import com.ats.documentofiscal.model.pojo.ItemNotaSerial;
import com.ats.documentofiscal.model.pojo.PisItem;
import com.ats.documentofiscal.model.pojo.auxiliar.TotalNFCalculado;
import com.ats.documentofiscal.model.pojo.enumeration.CsosnPadrao;
import com.ats.documentofiscal.model.pojo.enumeration.CstPadrao;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.service.ItemNotaEntradaEstoqueService;
import com.ats.documentofiscal.service.ItemNotaValidationService;
import com.ats.documentofiscal.service.NumeroNotaService;
import com.ats.estoque.model.bo.ItemNotaEntradaEstoqueBO;
import com.ats.estoque.model.pojo.ComplementoSerial;
import com.ats.estoque.model.pojo.ItemNotaEntradaEstoque;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.service.ComplementoSerialService;
import com.ats.estoque.model.service.SeriaisService;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.financeiro.model.bo.CreditoBO;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.venda.model.pojo.filtro.ConsultaComissaoFilter;
import com.ats.venda.model.pojo.filtro.ConsultaVendasClienteFilter;
import com.ats.venda.model.pojo.filtro.RelatorioLivroFiscalFilter;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Generic over the concrete note type and built on DocumentoEntradaBOImpl, whose valida, inclui,
 * altera, exclui and the aposInclusao/aposAlteracao hooks are reached through super, so these
 * overrides only add the rules specific to this kind of note.
 */
public class DocumentoProprioEntradaBOImpl<Pojo extends DocumentoProprioEntrada> extends DocumentoEntradaBOImpl<Pojo> implements DocumentoProprioEntradaBO<Pojo> {

   /** Serial UID */
   private static final long serialVersionUID = 4164252795776673826L;
   /**
    * Used for the debug trace in valida and to warn when an item's CST or CSOSN code has no
    * matching rule.
    */
   private static final Logger logger = LoggerFactory.getLogger(DocumentoProprioEntradaBOImpl.class);

   /**
    * Collaborators injected through the setters at the end of the class. Each getter throws
    * ConfigurationException when its field was never set, so missing wiring fails at first use
    * with a clear message rather than a NullPointerException deep inside a business step.
    */
   private ItemNotaBO<ItemNota> itemNotaBO;
   private ItemNotaValidationService<ItemNota> itemNotaValidationService;
   private NumeroNotaService numeroNotaService;
   private ParametroDocumentoFiscalEntrada parametroDocumentoFiscalEntrada;
   private EstadoBO<Estado> estadoBO;
   private SeriaisService<ItemNotaEntradaSerial> seriaisService;
   private ItemNotaEntradaEstoqueBO<ItemNotaEntradaEstoque> itemNotaEntradaEstoqueBO;
   private CreditoBO<Credito> creditoBO; 
   private ItemNotaEntradaEstoqueService<ItemNotaEntradaEstoque, ItemNota, DocumentoProprioEntrada> itemNotaEntradaEstoqueService;
   private PerfilGradeBO<PerfilGrade> perfilGradeBO;
   private CSOSNBO<CSOSN> csosnBO;
   private CFOPBO<CFOP> cfopBO;
   private ItemBO<Item> itemBO;
   private BO<DeclaracaoImportacao> declaracaoImportacaoBO;
   private ComplementoSerialService<ComplementoSerial> complementoSerialService;
   private ParametroNFe parametroNFe;
   private AcessoService<Permissao> acessoService;

   @Override
   public Pojo limpa(Pojo pojo) {
      pojo.setItens(null);
      return super.limpa(pojo);
   }

   @Override
   public void inclui(Pojo pojo) {
      if (pojo.getFilial() == null) {
         pojo.setFilial(getAcessoService().getFilial());
      }
      try {
         // The order matters: the number is generated first so the inherited insert saves it,
         // flush forces the insert to reach the database, and only then is the number confirmed
         // with the service; if the insert or flush throws, confirmaGravacao is never reached.
         preencheNumeroNota(pojo);
         super.inclui(pojo);
         flush();
         confirmaNumeroNota(pojo);
      } catch (RuntimeException e) {
         throw e;
      }
   }

   @Override
   protected void aposInclusao(Pojo pojo) {
      gravaDeclaracaoImportacao(pojo);
      super.aposInclusao(pojo);
   }

   @Override
   protected void aposAlteracao(Pojo pojo) {
      gravaDeclaracaoImportacao(pojo);
      super.aposAlteracao(pojo);
   }

   /**
    * Inserts the declaration when it has no id yet and updates it otherwise; nothing happens for
    * non-import notes or when no declaration is attached. The flush writes it at once so later
    * steps in the same session see the row.
    */
   private void gravaDeclaracaoImportacao(Pojo pojo) {
      if (isNotaImportacao(pojo) && pojo.getDeclaracaoImportacao() != null) {
         if (pojo.getDeclaracaoImportacao().getId() == null) {
            getDeclaracaoImportacaoBO().inclui(pojo.getDeclaracaoImportacao());
         } else {
            getDeclaracaoImportacaoBO().altera(pojo.getDeclaracaoImportacao());
         }
         flush();
      }
   }

   @Override
   public boolean exclui(Pojo pojo) {
      if (NullUtil.booleanNotNull(pojo.getCancelada()) && pojo.getNotaFiscalEletronica() != null) {
         ValidationUtil.trataMensagens(new ListaMensagens("Esta nota está cancelada e portanto não é permitido excluí-la."));
      }
      DeclaracaoImportacao di = pojo.getDeclaracaoImportacao();
      if (di != null) {
         getDeclaracaoImportacaoBO().exclui(di);
         flush();
      }
      return super.exclui(pojo);
   }
   
   /**
    * Same removal as exclui but without the cancelled check, so cancelaFaturamento can physically
    * delete a note it has just marked as cancelled.
    */
   public boolean excluiNotaManual(Pojo pojo){
     
      DeclaracaoImportacao di = pojo.getDeclaracaoImportacao();
      if (di != null) {
         getDeclaracaoImportacaoBO().exclui(di);
         flush();
      }
      return super.exclui(pojo);
     
   }

   @Override
   public void altera(Pojo pojo) {
      if (NullUtil.booleanNotNull(pojo.getCancelada())) {
         ValidationUtil.trataMensagens(new ListaMensagens("Esta nota está cancelada e portanto não é permitido alterá-la."));
      }
      // a note read by an earlier request of its page: back in this one's session first, where what its validation reads is loaded
      getDocumentoProprioEntradaDAO().altera(pojo);
      super.altera(pojo);
   }

   @Override
   public boolean valida(Pojo pojo) {
      logger.debug(new StringBuilder("Entrando em valida(").append(pojo).append(")").toString());

      // When the operation's ICMS base does not include freight, the freight ICMS rate and base
      // are zeroed so they cannot feed the totals.
      if (pojo.getOperacao() != null) {
         if (!NullUtil.booleanNotNull(pojo.getOperacao().getBaseIcms().getFrete())) {
            pojo.getValorNF().getFrete().setValorAliqIcmsFrete(new BigDecimal(0));
            pojo.getValorNF().getFrete().setValorBaseIcmsFrete(new BigDecimal(0));
         }
      }

      // First total equals the item sum; it is replaced below once freight and discount are
      // applied.
      pojo.getValorNF().getTotalNF().setValorTotalNota(pojo.getValorNF().getTotalNF().getValorTotalItens());
      // Every note validated here is set to the electronic note model, and the null flags faturado
      // and cancelada become false so later checks can read them directly.
      pojo.setModeloNotaFiscal(ModeloNotaFiscal.NF_ELETRONICA);
      pojo.setAutorizacaoPagamento(null);
      pojo.setFaturado(NullUtil.booleanNotNull(pojo.getFaturado()));
      pojo.setCancelada(NullUtil.booleanNotNull(pojo.getCancelada()));

      // A note counts as manual when its operation says so or when the logged-in branch does not
      // use NF-e. Only non-manual notes have issue and entry dates forced to today, while the
      // entry time is refreshed on every validation.
      boolean isNotaManual = isNotaManual(pojo) || !getParametroNFe().getUtilizaNFe(getAcessoService().getFilial());

      if (!isNotaManual) {
         pojo.setDataEmissao(DateUtil.getDataAtual());
         pojo.setDataEntrada(DateUtil.getDataAtual());
      }
      pojo.setHoraEntrada(DateUtil.horaMinuto(new Date()));

      // A null or empty item list is rejected here, before any loop below walks the items.
      if (NullUtil.isEmpty(pojo.getItens())) {
         throw new ValidationException("É obrigatório informar pelo menos um item para a nota.");
      }

      // Total = items + freight − total discount. Example: items 100.00, freight 10.00 and
      // discount 5.00 give 105.00.
      pojo.getValorNF().getTotalNF().setValorTotalNota(
            pojo.getValorNF().getTotalNF().getValorTotalItens().add(pojo.getValorNF().getFrete().getValorTotalFrete()).subtract(pojo.getValorNF().getDesconto().getTotalGeral()));

      // The ValorNF service totals operation, person, values and items once here; the result is
      // copied into the note after the ids are assigned.
      TotalNFCalculado total = calculaTotal(pojo);

      // New items get ids below both zero and every existing id, counting down. Example: the
      // smallest id on the list is -3, so min(0, -3) - 1 = -4 and two new items get -4 and -5;
      // with only positive ids the first new item gets -1. validaDadosNotaImportacao and
      // validaItens rely on these ids to tell items apart.
      long proximoId = Math.min(0L, PersistentUtil.minimoId(pojo.getItens())) - 1L;
      for (ItemNota itemNota : pojo.getItens()) {
         if (NullUtil.longNotNull(itemNota.getId()) == 0L) {
            itemNota.setId(proximoId--);
         }
      }

      ajustaImpostosCabecalho(pojo, total);

      // Tax rules for every item (CSOSN or CST, chosen by the branch regime) run before the header
      // and item checks, with all tax errors reported together.
      preValidaItens(pojo);
      
      // Validation order: header, items (which also set each item's back reference to the note),
      // returns, then import data.
      validaCabecalho(pojo);
      validaItens(pojo);
      validaDadosDevolucao(pojo);
      validaDadosNotaImportacao(pojo);

      // Totals are computed a second time, over the items as they stand after all validation
      // steps.
      ajustaImpostosCabecalho(pojo);

      return true;
   }
   
   /**
    * Checks only the operation's notaFiscalManual flag; valida and preencheNumeroNota combine it
    * with the branch NF-e parameter. A missing operation counts as not manual.
    */
   private boolean isNotaManual(Pojo pojo){
      
      if (pojo.getOperacao() != null && NullUtil.booleanNotNull(pojo.getOperacao().getNotaFiscalManual())){
         return true;
      }
      
      return false;
   }

   private TotalNFCalculado calculaTotal(Pojo pojo) {
      // Delegates the whole calculation to the ValorNF service; the result is not written to the
      // note until ajustaImpostosCabecalho copies it.
      return getValorNFService().totaliza(pojo.getOperacao(), pojo.getPessoa(), pojo.getValorNF(), pojo.getItens());
   }

   /**
    * Sorts each item into one of three groups. An item with a complement is a return item when it
    * points to an origin note item or an origin order item, an error when it points to both, and a
    * regular item otherwise. An item without a complement is a return item under a sales-return
    * operation with a return CFOP. Under such an operation a non-return CFOP marks it as a return
    * item without a document and with an invalid CFOP. Any other item is regular.
    */
   private void validaDadosDevolucao(Pojo pojo) {
      boolean existeItemDevolucao = false;
      boolean existeItemNaoDevolucao = false;
      boolean existeItemDevSemDocRefComCfopInvalido = false;

      for (ItemNota itemNota : pojo.getItens()) {
         if (itemNota.getComplemento() != null) {
            // The cast requires every complement on these notes to be a
            // ComplementoItemNotaDocProprio.
            ComplementoItemNotaDocProprio complemento = (ComplementoItemNotaDocProprio) itemNota.getComplemento();
            if (complemento.getItemNotaOrigem() != null && complemento.getPedidoItemOrigem() != null) {
               throw new ValidationException(new StringBuilder("O item ").append(itemNota.getItem().getCodigo()).append(" - ").append(itemNota.getItem().getDescricao()).append(" está relacionado com mais de um item de devolução. ").append("Verifique os dados e tente novamente.").toString());
            }
            if (complemento.getItemNotaOrigem() == null && complemento.getPedidoItemOrigem() == null) {
               existeItemNaoDevolucao = true;
            } else {
               existeItemDevolucao = true;
            }
         } else {
            if (isDevolucaoVendas(pojo) && itemNota.getCfop() != null && getCfopBO().isDevolucao(itemNota.getCfop())) {
               existeItemDevolucao = true;
            } else if (pojo.getOperacao() != null && NullUtil.booleanNotNull(pojo.getOperacao().getDevolucaoVendas()) && itemNota.getCfop() != null && !getCfopBO().isDevolucao(itemNota.getCfop())) {
               existeItemDevSemDocRefComCfopInvalido = true;
            } else {
               existeItemNaoDevolucao = true;
            }
         }
      }

      ListaMensagens msg = new ListaMensagens();
      // A sales-return operation accepts only a Cliente or a Fornecedor as the note's person.
      if (pojo.getOperacao() != null && NullUtil.booleanNotNull(pojo.getOperacao().getDevolucaoVendas()) && !(pojo.getPessoa() instanceof Cliente) && !(pojo.getPessoa() instanceof Fornecedor)) {
         msg.adicionarErro("O campo \"Cliente/Fornecedor\" só permitirá que sejam informados clientes/fornecedores enquanto a operação selecionada estiver configurada como devolução de venda.");
      }

      // Messages go through trataMensagens after each group of checks, before the next group is
      // evaluated.
      ValidationUtil.trataMensagens(msg);

      // Return items need both a sales-return operation and a Cliente or Fornecedor person.
      if (existeItemDevolucao && (!NullUtil.booleanNotNull(pojo.getOperacao().getDevolucaoVendas()) || (!(pojo.getPessoa() instanceof Cliente) && !(pojo.getPessoa() instanceof Fornecedor)))) {
         msg.adicionarErro("Foram selecionados itens de devolução mas a operação não é de devolução e/ou o campo \"Cliente/Fornecedor\" não é um cliente/fornecedor.");
      }
      ValidationUtil.trataMensagens(msg);
      // Under a sales-return operation every item must be a return item, and items with no
      // referenced document must use a return CFOP.
      if (NullUtil.booleanNotNull(pojo.getOperacao().getDevolucaoVendas())) {
         if (existeItemNaoDevolucao) {
            msg.adicionarErro("A operação selecionada é de devolução mas existem itens que não são de devolução. Verifique os itens e tente novamente.");
         }
         if (existeItemDevSemDocRefComCfopInvalido) {
            msg.adicionarErro("Para operação de devolução é obrigatório que os itens sem documentos referenciados utilizem um CFOP de devolução. Verifique os itens informados e tente novamente.");
         }
      }
      ValidationUtil.trataMensagens(msg);
      // Last, the origin documents referenced by the items must belong to the note's person; any
      // error is added to msg.
      verificaClienteDocumentosSelecionados(pojo, msg);
      ValidationUtil.trataMensagens(msg);
   }

   /**
    * Null-safe: a missing operation and a null devolucaoVendas flag both give false.
    */
   private boolean isDevolucaoVendas(Pojo pojo) {
      if (pojo.getOperacao() != null && NullUtil.booleanNotNull(pojo.getOperacao().getDevolucaoVendas())) {
        
         return true;
      }
      return false;
   }

   /**
    * Applies only to import notes. It rebuilds the declaration's addition list to match the note
    * items, fills default data for the CFOPs in the exception set, and then checks the additions
    * and the declaration header.
    */
   private void validaDadosNotaImportacao(Pojo pojo) {
      if (!isNotaImportacao(pojo)) {
         return;
      }

      // Requires a declaration, and valida() is called at once because the code below dereferences
      // di without further null checks.
      ValidationDSL validation = new ValidationDSL().verdadeiro("Para notas de importação é obrigatorio informar os dados da declaração de importação.",
            pojo.getDeclaracaoImportacao() != null).valida();

      // Items whose CFOP code is in this set get default addition data: number 999 when blank and
      // the manufacturer of the Produto record when missing.
      final Set<String> excecoes = CollectionUtil.setOf("3201", "3202", "3211", "3503", "3553");

      DeclaracaoImportacao di = pojo.getDeclaracaoImportacao();
      // Existing additions are indexed by note item id so they can be reused. The list is then
      // cleared and rebuilt in note item order, which drops additions of items no longer on the
      // note. The temporary negative ids from valida keep new items from sharing a key.
      HashMap<Long, ItemDeclaracaoImportacao> mapAdicao = new HashMap<>();

      for (ItemDeclaracaoImportacao item : NullUtil.collectionNotNull(di.getItens())) {
         mapAdicao.put(item.getItemNota().getId(), item);
      }

      di.setDocumento(pojo);
      if (di.getItens() == null) {
         di.setItens(new ArrayList<ItemDeclaracaoImportacao>());
      } else {
         di.getItens().clear();
      }

      boolean todosExcecao = true;
      Set<String> itensProblemas = new TreeSet<>();
      for (ItemNota itemNota : NullUtil.collectionNotNull(pojo.getItens())) {
         ItemDeclaracaoImportacao item = mapAdicao.get(itemNota.getId());
         if (item == null) {
            item = new ItemDeclaracaoImportacao();
            mapAdicao.put(itemNota.getId(), item);
         }
         // getCfop() is read without a null check, so every item must have a CFOP by this point.
         if (excecoes.contains(itemNota.getCfop().getCfop())) {
            if (NullUtil.isEmpty(item.getNumero())) {
               item.setNumero("999");
            }
            if (item.getFabricante() == null && itemNota.getItem() != null) {
               // The manufacturer is taken from the item as read through ItemBO, and only when
               // that record is a Produto.
               Item itemDb = getItemBO().busca(itemNota.getItem());
               if (itemDb != null && itemDb instanceof Produto) {
                  item.setFabricante((((Produto) itemDb).getFabricante()));
               }
            }
         } else {
            todosExcecao = false;
         }
         // An item still lacking an addition number or manufacturer is listed by product code. The
         // TreeSet keeps codes sorted and unique, and the wording switches to plural above one.
         // Example: items B2 and A1 both missing data give "das adições dos itens: A1, B2".
         if (NullUtil.isEmpty(item.getNumero()) || item.getFabricante() == null) {
            itensProblemas.add(itemNota.getItem().getCodigo());
         }
         item.setDeclaracaoImportacao(di);
         item.setItemNota(itemNota);
         di.getItens().add(item);
      }
      validation.verdadeiro(new StringBuilder("Preencha as informações obrigatórias ").append(itensProblemas.size() == 1 ? "da adição do item" : "das adições dos itens").append(": ").append(StringUtil.join(itensProblemas, ", ")).toString(), itensProblemas.isEmpty());

      // When every item's CFOP is in the exception set and the declaration number is blank, the
      // number is set to NHIL.
      if (todosExcecao && NullUtil.isEmpty(di.getNumero())) {
         di.setNumero("NHIL");
      }

      // Header checks of the declaration; stringNotNull keeps tamanhoExato from receiving null,
      // and the number must be exactly 12 characters long unless it is the NHIL default.
      validation.naoVazio("Número DI/DSI/DA/DRI-E", di.getNumero()).tamanhoExato("Número DI/DSI/DA/DRI-E", NullUtil.stringNotNull(di.getNumero()), "NHIL".equals(di.getNumero()) ? di.getNumero().length() : 12).naoNulo("Data do registro", di.getDataRegistro()).naoNulo("Data do desembaraço", di.getDataDesembaraco()).naoVazio("Local do desembaraço", di.getLocalDesembaraco()).naoNulo("UF do desembaraço", di.getUfDesembaraco()).naoNulo("Via de transporte", di.getViaTransporte()).valida();
   }

   protected void validaCabecalho(Pojo pojo) {
      // Runs the inherited validation first, then the checks specific to this kind of note.
      super.valida(pojo);

      ValidationDSL validation = new ValidationDSL();
      Pessoa cliente = pojo.getPessoa();
      Filial filial = pojo.getFilial();

      // Import notes skip the person's identification checks. A Fisica needs a CPF; any other
      // person type is cast to Juridica and needs a CNPJ. Its state registration is checked
      // against the state of the address city only when the registration, the address and the city
      // are all present; otherwise that check passes.
      if (!isNotaImportacao(pojo)) {
         if (cliente.getTipoPessoa() instanceof Fisica) {
            Fisica fisica = (Fisica) cliente.getTipoPessoa();
            validation.naoVazio("CPF do cliente/fornecedor", fisica.getCpf());
         } else {
            Juridica juridica = (Juridica) cliente.getTipoPessoa();
            validation.naoVazio("CNPJ do cliente/fornecedor", juridica.getCnpj());
            validation.verdadeiro("Inscrição Estadual do cliente/fornecedor não é válida. Favor, corrigir esta informação no cadastro do cliente.", NullUtil.isEmpty(juridica.getInscricaoEstadual())
                  || cliente.getEndereco() == null || cliente.getEndereco().getCidade() == null || NullUtil.booleanNotNull(getEstadoBO().inscricaoEstadualValida(cliente.getEndereco().getCidade().getEstado(), juridica.getInscricaoEstadual())));
         }
      }

      // The branch CNAE is required for every note, import or not.
      validation.naoNulo("CNAE da filial", filial.getCnae());

      validation.valida();
   }

   private void ajustaImpostosCabecalho(Pojo pojo, TotalNFCalculado total) {
      // Copies an already computed total into the note's ValorNF.
      getValorNFService().preencheComCalculado(pojo.getValorNF(), total);
   }

   private void ajustaImpostosCabecalho(Pojo pojo) {
      // Recomputes the total from the note's current items and copies it into ValorNF.
      TotalNFCalculado total = calculaTotal(pojo);
      getValorNFService().preencheComCalculado(pojo.getValorNF(), total);
   }

   private void validaImpostoItem(ValidationDSL validation, ItemNota item) {
      // Simples regimes use the CSOSN rules and every other regime the CST rules. The regime is
      // read through item.getNota(), so each item must already point to its note.
      RegimeTributario rt = item.getNota().getFilial().getRegimeTributario();
      if (RegimeTributario.isSimples(rt)) {
         validaImpostoItemCSOSN(validation, item);
      } else {
         validaImpostoItemCST(validation, item);
      }
   }

   /**
    * Adds the tax errors of all items to one ValidationDSL so they are reported together by a
    * single valida() call; an empty list skips it.
    */
   private void preValidaItens(Pojo pojo) {
      if (NullUtil.isEmpty(pojo.getItens())) {
         return;
      }
      ValidationDSL validation = new ValidationDSL();
      for (ItemNota itemNota : pojo.getItens()) {
         itemNota.setNota(pojo);
         validaImpostoItem(validation, itemNota);
      }
      validation.valida();
   }

   private void validaImpostoItemCSOSN(ValidationDSL validation, ItemNota item) {
      // deproxy is used before the instanceof Produto test so that a lazily loaded item is
      // compared as its real class.
      Item itemEstoque = PersistentUtil.deproxy(item.getItem(), Item.class);
      String descrItemNota = descreveItemNota(item, itemEstoque);
      if (item.getCsosn() != null) {
        
         CsosnPadrao csosn = CsosnPadrao.doCSOSN(item.getCsosn().getCodigoCSOSN());
         if (csosn == null) {
            logger.warn("Não foi encontrada regra para o CSOSN {}", item.getCsosn().getCodigoCSOSN());
         } else {
            if ((itemEstoque instanceof Produto)) {
               if(!csosn.isIcms()){
                  validation.falso(new StringBuilder(descrItemNota).append(": A base de ICMS deve ser zero, pois o CSOSN não possui ICMS. Confira o CSOSN e a base, e tente novamente.").toString(), BigDecimalUtil.isPositive(item.getIcm().getBasePerc()))
                        .falso(new StringBuilder(descrItemNota).append(": A alíquota de ICMS deve ser zero, pois o CSOSN não possui ICMS. Confira o CSOSN e a alíquota, e tente novamente.").toString(), BigDecimalUtil.isPositive(item.getIcm().getAliquota()));
               }
            }
         }
      }
   }

   private void validaImpostoItemCST(ValidationDSL validation, ItemNota item) {
      Item itemEstoque = PersistentUtil.deproxy(item.getItem(), Item.class);
      String descrItemNota = descreveItemNota(item, itemEstoque);
      // Each CstPadrao flag adds one rule for Produto items. exigeICMS needs a positive base and
      // rate, recusaICMS needs neither to be positive, reduzidoICMS needs a base below 100, and
      // the ST, FCP and FCP-ST flags need the MVA or rate not to be positive. Example: a base of
      // 100 with a reduced-base CST fails, 61.11 passes.
      if (item.getCst() != null) {
         CstPadrao cst = CstPadrao.doCST(item.getCst().getCodigoCST());
         if (cst == null) {
            logger.warn("Não foi encontrada regra para o CST {}", item.getCst().getCodigoCST());
         } else {
            if ((itemEstoque instanceof Produto)) {
               if (cst.exigeICMS()) {
                  validation.falso(new StringBuilder(descrItemNota).append(": A base de ICMS não pode ser zero, pois o CST exige ICMS. Confira o CST e a base, e tente novamente.").toString(), !BigDecimalUtil.isPositive(item.getIcm().getBasePerc()))
                        .falso(new StringBuilder(descrItemNota).append(": A alíquota de ICMS não pode ser zero, pois o CST exige ICMS. Confira o CST e a alíquota, e tente novamente.").toString(), !BigDecimalUtil.isPositive(item.getIcm().getAliquota()));
               }
               if (cst.recusaICMS()) {
                  validation.falso(new StringBuilder(descrItemNota).append(": A base de ICMS deve ser zero, pois o CST não possui ICMS. Confira o CST e a base, e tente novamente.").toString(), BigDecimalUtil.isPositive(item.getIcm().getBasePerc()))
                        .falso(new StringBuilder(descrItemNota).append(": A alíquota de ICMS deve ser zero, pois o CST não possui ICMS. Confira o CST e a alíquota, e tente novamente.").toString(), BigDecimalUtil.isPositive(item.getIcm().getAliquota()));
               }
               if (cst.reduzidoICMS()) {
                  // compareTo on basePerc has no null guard, so a reduced-base CST requires a base
                  // value.
                  validation.verdadeiro(new StringBuilder(descrItemNota).append(": A base de ICMS não pode ser 100%, pois o CST tem base reduzida. Confira o CST e a base, e tente novamente.").toString(), item.getIcm().getBasePerc()
                        .compareTo(BigDecimalUtil.CEM) < 0);
               }
               if (cst.proibeICMS_ST()) {
                  validation.falso(new StringBuilder(descrItemNota).append(": O MVA da ST deve ser zero, pois o CST não possui ST. Confira o CST e o MVA, e tente novamente.").toString(), BigDecimalUtil.isPositive(item.getSt().getMva()));
               }
               if (cst.proibeFCP()) {
                  validation.falso(new StringBuilder(descrItemNota).append(": O FCP deve ser zero, pois o CST não suporta FCP. Confira o CST e o FCP, e tente novamente.").toString(), BigDecimalUtil.isPositive(item.getFcp().getAliquota()));
               }
               if (cst.proibeFcpST()) {
                  validation.falso(new StringBuilder(descrItemNota).append(": O FCP de ST deve ser zero, pois o CST não suporta FCP de ST. Confira o CST e o FCP de ST, e tente novamente.").toString(), BigDecimalUtil.isPositive(item.getFcpSt().getAliquota()));
               }
            }
         }
      }
   }

   /**
    * Builds the prefix shared by every item tax message, for example "Item de nota nº 3, produto
    * P10 - Parafuso".
    */
   private String descreveItemNota(ItemNota item, Item itemEstoque) {
      return MessageFormat.format("Item de nota nº {0}, produto {1} - {2}", item.getSequencia(), itemEstoque.getCodigo(), itemEstoque.getDescricao());
   }

   /**
    * For Simples branches only. An item with a CST but no CSOSN gets a CSOSN converted from its
    * CST, ICMS base and rate. When a four-character code starting with 0 is not found, the lookup
    * is tried again without the zero, e.g. 0101 becomes 101. Missing PIS or COFINS blocks are
    * created, and a blank CST on them becomes 099 with rate zero. After that every item must have
    * a CSOSN.
    */
   private void validaSimplesNacionalItens(Pojo pojo) {
      if (RegimeTributario.isSimples(pojo.getFilial().getRegimeTributario())) {
         for (ItemNota itemNota : pojo.getItens()) {
            if (itemNota.getCst() != null) {
               String codigoCsosn = getCsosnBO().converteParaCSOSN(itemNota.getCst().getCodigoCST(), itemNota.getIcm().getBasePerc(), itemNota.getIcm().getAliquota());
               if (itemNota.getCsosn() == null && !NullUtil.stringNotNull(codigoCsosn).equals("")) {
                  CSOSN csosnConvertido = getCsosnBO().buscaPeloCodidoCSOSN(codigoCsosn);
                  if (csosnConvertido == null && codigoCsosn.length() == 4 && codigoCsosn.substring(0, 1).equals("0")) {
                     csosnConvertido = getCsosnBO().buscaPeloCodidoCSOSN(codigoCsosn.substring(1, 4));
                     itemNota.setCsosn(csosnConvertido);
                  }
                  itemNota.setCsosn(csosnConvertido);
               }
            }

            if (itemNota.getPis() == null) {
               itemNota.setPis(new PisItem());
            }
            if (itemNota.getCofins() == null) {
               itemNota.setCofins(new CofinsItem());
            }
            if (NullUtil.isEmpty(itemNota.getPis().getCst())) {
               itemNota.getPis().setCst("099");
               itemNota.getPis().setAliquota(BigDecimal.ZERO);
            }
            if (NullUtil.isEmpty(itemNota.getCofins().getCst())) {
               itemNota.getCofins().setCst("099");
               itemNota.getCofins().setAliquota(BigDecimal.ZERO);
            }

         }

         ValidationDSL validation = new ValidationDSL();
         if (pojo.getItens() != null) {
            for (ItemNota item : pojo.getItens()) {
             
               validation.naoNulo("CSOSN", item.getCsosn());
            }
         }

         validation.valida();
      }
   }

   @Override
   protected void preparaGravacao(Pojo pojo) {
      super.preparaGravacao(pojo);
      if (pojo.getItens() != null) {
         getItemNotaValidationService().processaSequencia(pojo.getItens());
         // an item typed on the page returns no document: outside a sales return it is a regular item, whose complement
         // names no origin (validaDadosDevolucao), as the imported items and those of origin documents have theirs
         for (ItemNota itemNota : pojo.getItens()) {
            if (itemNota.getComplemento() == null && !isDevolucaoVendas(pojo)) {
               ComplementoItemNotaDocProprio complemento = new ComplementoItemNotaDocProprio();
               complemento.setItemNota(itemNota);
               itemNota.setComplemento(complemento);
            }
         }
      }
   }

   @Override
   public void inicializaParaExibicao(Pojo pojo) {
      super.inicializaParaExibicao(pojo);
      PersistentUtil.inicializa(pojo.getPagamento());
      PersistentUtil.inicializa(pojo.getTransportador());
      if (!NullUtil.isEmpty(pojo.getItens())) {
         for (ItemNota itemNota : pojo.getItens()) {
            PersistentUtil.inicializa(itemNota.getItem());
            PersistentUtil.inicializa(itemNota.getUnidade());
            PersistentUtil.inicializa(itemNota.getSeriaisDigitados());
            PersistentUtil.inicializa(itemNota.getLotesDigitados());
            PersistentUtil.inicializa(itemNota.getItensNotaEntradaSerial());
            PersistentUtil.inicializa(itemNota.getItensNotaEntradaLote());
            PersistentUtil.inicializa(itemNota.getCsosn());
            PersistentUtil.inicializa(itemNota.getIpi().getEnquadramentoIPI());
            PersistentUtil.inicializa(itemNota.getCest());

            // The stock item is read again through ItemBO and deproxied. For a Produto, its grid
            // profile is also read again through PerfilGradeBO before the profile and grid
            // relations are loaded.
            itemNota.setItem(PersistentUtil.deproxy(getItemBO().busca(itemNota.getItem()), Item.class));
            if (itemNota.getItem() instanceof Produto) {

               if (((Produto) itemNota.getItem()).getPerfilGrade() != null) {
                  ((Produto) itemNota.getItem()).setPerfilGrade(getPerfilGradeBO().busca(((Produto) itemNota.getItem()).getPerfilGrade()));
               }
               PersistentUtil.inicializa(((Produto) itemNota.getItem()).getPerfilGrade());
               PersistentUtil.inicializa(((Produto) itemNota.getItem()).getRelacionamentosGrade());
            }

         }
      }
      // Blank issue and entry dates default to today, and a null geraCredito defaults to true for
      // display.
      if (pojo.getDataEmissao() == null) {
         pojo.setDataEmissao(DateUtil.getDataAtual());
      }
      if (pojo.getDataEntrada() == null) {
         pojo.setDataEntrada(DateUtil.getDataAtual());
      }
      if (pojo.getDeclaracaoImportacao() != null) {
         if (!NullUtil.isEmpty(pojo.getDeclaracaoImportacao().getItens())) {
            PersistentUtil.inicializa(pojo.getDeclaracaoImportacao().getItens());
         }
      }
      if (pojo.getGeraCredito() == null) {
         pojo.setGeraCredito(true);
      }
   }

   protected void validaItens(Pojo pojo) {

      for (ItemNota item : pojo.getItens()) {
         item.setNota(pojo);
      }

      getItemNotaBO().validaItens(pojo.getItens());

      validaSeriesRepetidas(pojo);

      // After the duplicate-serial check, serials typed on new items (negative temporary ids) are
      // pointed at their item, and the note reference is set again.
      for (ItemNota item : pojo.getItens()) {

         if (NullUtil.longNotNull(item.getId()) < 0 && !NullUtil.isEmpty(item.getSeriaisDigitados())) {
            for (ItemNotaSerial serial : item.getSeriaisDigitados()) {
  
               serial.setItemNota(item);
            }
         }
         item.setNota(pojo);
      }

      // Tax rules run again for all items and their errors are reported together. The
      // referenced-document check for returns comes last.
      ValidationDSL validation = new ValidationDSL();
      if (pojo.getItens() != null) {
         for (ItemNota item : pojo.getItens()) {
            validaImpostoItem(validation, item);
         }
      }

      validation.valida();
      validaDocumentoFiscalReferenciado(pojo);
   }

   private void validaDocumentoFiscalReferenciado(Pojo pojo) {
      // Applies only to non-manual sales-return notes.
      if (!isDevolucaoVendas(pojo) || isNotaManual(pojo)) {
         return;
      }
      Set<String> cfopsExcecaoRegra = CollectionUtil.setOf("1201","1202","1410","1411","5921","6921");
      
      Set<String> itensComProblema = new TreeSet<String>();
      for (ItemNota itemNota : pojo.getItens()) {
         // An item with no complement must use one of the listed CFOP codes. The others are
         // collected as "code - description", sorted, and joined with limitJoin using a limit of 3
         // and "(...)" as overflow text.
         if (itemNota.getComplemento() == null&&!cfopsExcecaoRegra.contains(itemNota.getCfop().getCfop())) {
            itensComProblema.add(MessageFormat.format("{0} - {1}", itemNota.getItem().getCodigo(), itemNota.getItem().getDescricao()));
         }
      }
      if(!itensComProblema.isEmpty()){
      throw new ValidationException(new StringBuilder("Esta nota é de devolução de vendas, mas um ou mais de seus itens não estão referenciando o documento de origem:\n").append(StringUtil.limitJoin(itensComProblema, "\n", 3, "\n(...)")).toString());
     }
   }

   /**
    * Finds serial numbers typed more than once anywhere on the note, including twice on the same
    * item. Example: item A has S1 and S2 and item B has S2 and S2, so S2 is reported once.
    * Repeated serials appear in HashMap iteration order.
    */
   private void validaSeriesRepetidas(Pojo pojo) {
      HashMap<String, ItemNotaSerial> mapSeries = new HashMap<String, ItemNotaSerial>();
      HashMap<String, ItemNotaSerial> mapRepetidos = new HashMap<String, ItemNotaSerial>();

      for (ItemNota item : pojo.getItens()) {
         // Copies the serial collection, with null treated as empty, before iterating.
         List<ItemNotaSerial> series = new ArrayList<>(NullUtil.collectionNotNull(item.getSeriaisDigitados()));
         for (ItemNotaSerial serie : series) {
            if (!mapSeries.containsKey(serie.getSerial())) {
               mapSeries.put(serie.getSerial(), serie);
            } else {
               if (!mapRepetidos.containsKey(serie.getSerial())) {
                  mapRepetidos.put(serie.getSerial(), serie);
               }
            }
         }
      }

      if (!(mapRepetidos.isEmpty())) {
         String series = "";
         for (ItemNotaSerial item : mapRepetidos.values()) {
            if (series != "") {
               series = new StringBuilder(series).append(", ").toString();
            }

            series = new StringBuilder(series).append(item.getSerial()).toString();
         }
         throw new ValidationException(new StringBuilder("Existem seriais repetidos entre os itens desta nota. Verifique os seguintes seriais: ").append(series).append(".").toString());
      }

   }

   private void preencheNumeroNota(Pojo pojo) {
      // An operation is required. A number is generated for the note's branch and series only when
      // the note is not manual and the logged-in branch uses NF-e; otherwise the note keeps the
      // number it already has.
      new ValidationDSL().naoNulo("Operação", pojo.getOperacao()).valida();

      if (!isNotaManual(pojo) && getParametroNFe().getUtilizaNFe(getAcessoService().getFilial())) {
         pojo.setNumero(getNumeroNotaService().geraNumero(pojo.getFilial(), pojo.getSerie()));
      }
   }

   /**
    * Tells the numbering service the number was saved; inclui calls this only after the insert has
    * been flushed.
    */
   private void confirmaNumeroNota(Pojo pojo) {
      getNumeroNotaService().confirmaGravacao(pojo.getFilial(), pojo.getSerie(), pojo.getNumero());
   }
   
   @Override
   public void gerarMovimentacoesFaturamento(Pojo pojo) {
      ItemNotaEntradaSerial ines;

      Collection<ItemNotaEntradaEstoque> itensEstoque = new ArrayList<ItemNotaEntradaEstoque>();

      if (NullUtil.booleanNotNull(pojo.getOperacao().getGeraEstoque())) {
         itensEstoque = getItemNotaEntradaEstoqueService().geraMovimentoEstoque(pojo);
         for (ItemNotaEntradaEstoque itemEstoque : itensEstoque) {
            try {
               ItemNota itemNota = itemEstoque.getItemNota();
               if (!NullUtil.isEmpty(itemNota.getSeriaisDigitados())) {
                  ItemNota itemNotaEntrada = itemNota;
                  Collection<ItemNotaEntradaSerial> series;
                  // Old entry-serial links are detached and deleted and the deletion is flushed
                  // before new ones are built, so billing again does not leave earlier serial rows
                  // attached to the item.
                  if (!NullUtil.isEmpty(itemNotaEntrada.getItensNotaEntradaSerial())) {
                     series = new ArrayList<>(itemNotaEntrada.getItensNotaEntradaSerial());
                     itemNotaEntrada.getItensNotaEntradaSerial().clear();
                     getSeriaisService().apagaSeries(series);
                  }
                  getDao().flush();

                  series = new ArrayList<>();
                  for (ItemNotaSerial ins : itemNota.getSeriaisDigitados()) {
                     // Each typed serial becomes a new Serial dated with the access date and tied
                     // both ways to a new ItemNotaEntradaSerial.
                     Serial ser = new Serial();
                     ser.setSerial(ins.getSerial());
                     ser.setDataMovimento(getAcessoService().getDataAcesso());
                     ines = new ItemNotaEntradaSerial();
                     ser.setRelacaoSerial(ines);
                     ines.setSerial(ser);
                     series.add(ines);
                     // Serial attributes are recorded through ComplementoSerialService only for
                     // operations that are not sales returns.
                     if (!NullUtil.booleanNotNull(pojo.getOperacao().getDevolucaoVendas())) {
                        getComplementoSerialService().montaEGrava(ins.getSerial(), ins.getAtributos(), ins.getItemNota().getItem());
                     }//IF de ajustar serial DevolucaoVendas
                  }//For Serial

                  // The flushes between steps write each stage before the next SeriaisService
                  // call, which fills and checks the collection for the entry movement type and
                  // item; its errors go through trataMensagens before anything is saved.
                  getDao().flush();

                  ListaMensagens msg2 = new ListaMensagens();
                  getSeriaisService().preencheColecao(series, msg2, TipoMovEstoque.ENTRADA_DOC_PROPRIO.getCodigo(), itemNota.getItem());
                  ValidationUtil.trataMensagens(msg2);

                  getDao().flush();

                  getSeriaisService().gravaSeries(series);
                  getDao().flush();

                  // Each saved serial link is attached to the stock entry, and both the note item
                  // and the stock entry receive the new collection.
                  for (ItemNotaEntradaSerial inesa : series) {
                     ines = inesa;
                     ines.setRelacaoEstoque(itemEstoque);
                  }

                  itemNotaEntrada.setItensNotaEntradaSerial(series);
                  itemEstoque.setRelacoesSeriais(new ArrayList<>(series));
               }
               getItemNotaEntradaEstoqueBO().inclui(itemEstoque);

               getDao().flush();

            } catch (ValidationException e) {
               throw new ValidationException(new StringBuilder("Item ").append(itemEstoque.getMovimentoEstoque().getItem().getCodigo()).toString(), e.getMensagens(), e);
            }

         }
      }

      // For a sales return with geraCredito unset or false, a cash movement for the return is
      // generated instead of a credit.
      if (NullUtil.booleanNotNull(pojo.getOperacao().getDevolucaoVendas()) && !NullUtil.booleanNotNull(pojo.getGeraCredito())) {
         geraMovimentoCaixaDevolucao(pojo);
      }

      // The note is read again after flushing; from here on pojo is the reloaded instance, so the
      // caller's object does not receive the changes below.
      pojo = busca(pojo);
      getDao().flush();

      // When the entry date is later than now, preencheNumeroNota runs again and may replace the
      // note number.
      if (pojo.getDataEntrada().compareTo(new Date()) > 0) {
         preencheNumeroNota(pojo);
      }
      
      pojo.setFaturado(true);
      getDao().altera(pojo);

      // A credit equal to the note total is created only for a sales return to a Cliente with
      // geraCredito set. verificaClienteDocumentosSelecionados must also return false, which it
      // does unless an origin order belongs to another person. The credit code is the note number,
      // and the note keeps a reference to the credit.
      if ((NullUtil.booleanNotNull(pojo.getOperacao().getDevolucaoVendas()) && (verificaClienteDocumentosSelecionados(pojo, new ListaMensagens()) == false) && pojo.getPessoa() instanceof Cliente && NullUtil.booleanNotNull(pojo.getGeraCredito()))) {
         Credito credito = new Credito();

         credito.setValorCredito(pojo.getValorNF().getTotalNF().getValorTotalNota().doubleValue());
         credito.setValorUtilizado(0D);
         credito.setCodigo(pojo.getNumero());
         credito.setPessoa(pojo.getPessoa());
         credito.setDataCredito(getAcessoService().getDataAcesso());
         credito.setFilial(pojo.getFilial());
         credito.setUsuario(getAcessoService().getUsuario());
         credito.setObservacao(new StringBuilder("Gerado pela nota de devolução nº.: ").append(pojo.getNumero()).append(".").toString());
         getCreditoBO().inclui(credito);
         pojo.setCreditoGerado(credito);
      }
   }

   @Override
   public void cancelaFaturamentoEnvio(Pojo pojo) {
      //Apaga Movimento de estoque
      apagaEstoque(pojo);

      pojo = busca(pojo);
      getDao().flush();

      cancelarMovimentacoesFaturamento(pojo);

      //Cancela movimentação de caixa
      cancelaMovimentacoesCaixa(pojo);

   }

   @Override
   public void cancelaFaturamento(Pojo pojo, boolean excluirNotaManualFisicamente, boolean cancelarDocumento) {
      //Apaga Movimento de estoque
      apagaEstoque(pojo);

      pojo = busca(pojo);
      getDao().flush();

      pojo.setCancelada(cancelarDocumento);

      cancelarMovimentacoesFaturamento(pojo);

      if (NullUtil.booleanNotNull(excluirNotaManualFisicamente)) {
         excluiNotaManual(pojo);
      }

   }

   /**
    * Runs only for operations that move stock; validation errors are thrown again under the
    * heading Estoque with the original messages kept.
    */
   private void apagaEstoque(Pojo pojo) {
      if (NullUtil.booleanNotNull(pojo.getOperacao().getGeraEstoque())) {
         try {
            getItemNotaEntradaEstoqueService().apagaEstoqueNota(pojo);
         } catch (ValidationException e) {
            throw new ValidationException("Estoque", e.getMensagens(), e);
         }
      }
   }

   private void cancelarMovimentacoesFaturamento(Pojo pojo) {
      // Saves the note as not billed, then deproxies operation and person so later code gets the
      // real classes.
      pojo.setFaturado(false);
      getDao().altera(pojo);

      pojo.setOperacao(PersistentUtil.deproxy(pojo.getOperacao(), OperacaoEntrada.class));
      pojo.setPessoa(PersistentUtil.deproxy(pojo.getPessoa(), Pessoa.class));
      // The generated credit is detached from the note before it is deleted.
      if (pojo.getCreditoGerado() != null) {
         Credito credito = PersistentUtil.deproxy(pojo.getCreditoGerado(), Credito.class);
         pojo.setCreditoGerado(null);
         getCreditoBO().exclui(credito);
      }
   }

   private void cancelaMovimentacoesCaixa(Pojo pojo) {
      // Only for sales returns: finds the branch's cash movements on the return sub-cash whose
      // dates match the issue date (start and end are equal) and deletes the one whose origin
      // document number is DEV and this note's number, as geraMovimentoCaixaDevolucao wrote it.
      if (NullUtil.booleanNotNull(pojo.getOperacao().getDevolucaoVendas())) {
         Collection<MovimentoCaixa> movimentos = getMovimentoCaixaBO().buscaMovimentos(pojo.getFilial(), getParametroMovCaixa().getSubCaixaDevCred(pojo.getFilial()), pojo.getDataEmissao(), pojo.getDataEmissao());
         for (MovimentoCaixa movimento : NullUtil.collectionNotNull(movimentos)) {
            if (new StringBuilder("DEV ").append(pojo.getNumero()).toString().equals(movimento.getNumeroDocOrigem())) {
               getMovimentoCaixaBO().exclui(movimento);
            }
         }
      }

   }

   /**
    * Returns false with an error added when an origin note item belongs to another person. Returns
    * true with an alert when an origin order belongs to another person; the alert says no credit
    * will be generated, and gerarMovimentacoesFaturamento enforces this. Returns false otherwise.
    * It stops at the first mismatch, so at most one message is added, and operations that are not
    * sales returns always give false.
    */
   protected boolean verificaClienteDocumentosSelecionados(Pojo pojo, ListaMensagens msg) {

      //Verifica se os documentos relacionados aos itens pertencem ao cliente selecionado
      if (NullUtil.booleanNotNull(pojo.getOperacao().getDevolucaoVendas())) {
         for (ItemNota itemNota : pojo.getItens()) {
            ComplementoItemNotaDocProprio complemento = (ComplementoItemNotaDocProprio) itemNota.getComplemento();

            if (complemento != null && complemento.getItemNotaOrigem() != null) {
               // A null person id from the DAO is not treated as a mismatch.
               Long pessoaOrigemId = getDocumentoProprioEntradaDAO().getIdPessoaNotaOrigem(complemento);

               if (pessoaOrigemId != null && !pojo.getPessoa().getId().equals(pessoaOrigemId)) {
                  msg.adicionarErro(new StringBuilder("O item ").append(itemNota.getItem().getCodigo()).append(" - ").append(itemNota.getItem().getDescricao()).append(" está relacionado com um documento que não é do cliente selecionado.").toString());
                  return false;
               }
            }

            if (complemento != null && complemento.getPedidoItemOrigem() != null) {

               // The order's person is replaced with the record read through PessoaBO before its
               // id is compared with the note's person.
               complemento.getPedidoItemOrigem().getPedido().setPessoa(getPessoaBO().busca(complemento.getPedidoItemOrigem().getPedido().getPessoa()));

               if (!pojo.getPessoa().getId().equals(complemento.getPedidoItemOrigem().getPedido().getPessoa().getId())) {
                  msg.adicionarAlerta(new StringBuilder("O item ").append(itemNota.getItem().getCodigo()).append(" - ").append(itemNota.getItem().getDescricao()).append(" está relacionado com um documento que não é do cliente selecionado. ").append("Nesta condição o sistema não gerará crédito!").toString());
                  return true;
               }
            }

         }
         return false;
      }
      return false;
   }

   @Override
   public List<Pojo> buscaDocumentosProprioEntrada(RelatorioLivroFiscalFilter filter) {
      return getDocumentoProprioEntradaDAO().buscaDocumentosProprioEntrada(filter);
   }

   @Override
   public List<ComplementoItemNotaDocProprio> listaDevolucoesPedido(ConsultaVendasClienteFilter filtro) {
      return getDocumentoProprioEntradaDAO().listaDevolucoesPedido(filtro);
   }

   @Override
   public List<ComplementoItemNotaDocProprio> listaDevolucoesNota(List<Long> vendasIds) {
      return getDocumentoProprioEntradaDAO().listaDevolucoesNota(vendasIds);
   }

   @Override
   public List<ComplementoItemNotaDocProprio> listaDevolucoesNota(ConsultaVendasClienteFilter filtro) {
      return getDocumentoProprioEntradaDAO().listaDevolucoesNota(filtro);
   }

   @Override
   public List<ItemNota> listaDevolucaoNotaSemVinculo(ConsultaVendasClienteFilter filtro) {
      return getDocumentoProprioEntradaDAO().listaDevolucaoNotaSemVinculo(filtro);
   }

   @Override
   public Collection<Pojo> listaNotasEmitidasSpedContribuicao(Filial filial, Periodo periodo) {
      return getDocumentoProprioEntradaDAO().listaNotasEmitidasSpedContribuicao(filial, periodo);
   }

   @Override
   public List<ComplementoItemNotaDocProprio> buscaDevolucoesComissao(ConsultaComissaoFilter filtro) {
      return getDocumentoProprioEntradaDAO().buscaDevolucoesComissao(filtro);
   }

   @Override
   public Double buscaQuantidadeItensDevolvidos(Long idItemNota) {
      return getDocumentoProprioEntradaDAO().buscaQuantidadeItensDevolvidos(idItemNota);
   }

   @Override
   public Double buscaQuantidadeItensDevolvidosECF(Long idItemPedido) {
      return getDocumentoProprioEntradaDAO().buscaQuantidadeItensDevolvidosECF(idItemPedido);
   }

   @Override
   public Long buscaDevolucoesNota(Long idNota) {
      return getDocumentoProprioEntradaDAO().buscaDevolucoesNota(idNota);
   }

   protected DocumentoProprioEntradaDAO<Pojo> getDocumentoProprioEntradaDAO() {
      // Casts the inherited DAO, so the injected DAO must implement DocumentoProprioEntradaDAO or
      // the first query fails with ClassCastException.
      return (DocumentoProprioEntradaDAO<Pojo>) getDao();
   }

   public ItemNotaValidationService<ItemNota> getItemNotaValidationService() {
      if (itemNotaValidationService == null) {
         throw new ConfigurationException("Serviço de validação de itens de nota não informado.");
      }
      return itemNotaValidationService;
   }

   public void setItemNotaValidationService(ItemNotaValidationService<ItemNota> itemNotaValidationService) {
      this.itemNotaValidationService = itemNotaValidationService;
   }

   public ItemNotaBO<ItemNota> getItemNotaBO() {
      if (itemNotaBO == null) {
         throw new ConfigurationException("BO de itens de nota não configurado.");
      }
      return itemNotaBO;
   }

   public void setItemNotaBO(ItemNotaBO<ItemNota> itemNotaBO) {
      this.itemNotaBO = itemNotaBO;
   }

   public NumeroNotaService getNumeroNotaService() {
      if (numeroNotaService == null) {
         throw new ConfigurationException("Serviço de número de nota não informado.");
      }
      return numeroNotaService;
   }

   public void setNumeroNotaService(NumeroNotaService numeroNotaService) {
      this.numeroNotaService = numeroNotaService;
   }

   public ParametroDocumentoFiscalEntrada getParametroDocumentoFiscalEntrada() {
      if (parametroDocumentoFiscalEntrada == null) {
         throw new ConfigurationException("Serviço de parâmetros de documento fiscal de entrada não informado.");
      }
      return parametroDocumentoFiscalEntrada;
   }

   public void setParametroDocumentoFiscalEntrada(ParametroDocumentoFiscalEntrada parametroDocumentoFiscalEntrada) {
      this.parametroDocumentoFiscalEntrada = parametroDocumentoFiscalEntrada;
   }

   public EstadoBO<Estado> getEstadoBO() {
      if (estadoBO == null) {
         throw new ConfigurationException("BO de estado não informado.");
      }
      return estadoBO;
   }

   public void setEstadoBO(EstadoBO<Estado> estadoBO) {
      this.estadoBO = estadoBO;
   }

   public SeriaisService<ItemNotaEntradaSerial> getSeriaisService() {
      if (seriaisService == null) {
         throw new ConfigurationException("Serviço de controle de série não configurado.");
      }
      return seriaisService;
   }

   public void setSeriaisService(SeriaisService<ItemNotaEntradaSerial> seriaisService) {
      this.seriaisService = seriaisService;
   }

   public ItemNotaEntradaEstoqueBO<ItemNotaEntradaEstoque> getItemNotaEntradaEstoqueBO() {
      if (itemNotaEntradaEstoqueBO == null) {
         throw new ConfigurationException("O BO de itens de nota de entrada em estoque não foi configurado corretamente");
      }
      return itemNotaEntradaEstoqueBO;
   }

   public void setItemNotaEntradaEstoqueBO(ItemNotaEntradaEstoqueBO<ItemNotaEntradaEstoque> itemNotaEntradaEstoqueBO) {
      this.itemNotaEntradaEstoqueBO = itemNotaEntradaEstoqueBO;
   }

   public void setCreditoBO(CreditoBO<Credito> creditoBO) {
      this.creditoBO = creditoBO;
   }

   public CreditoBO<Credito> getCreditoBO() {
      if (creditoBO == null) {
         throw new ConfigurationException("O BO de créditos não foi configurado corretamente.");
      }
      return creditoBO;
   }

   public ItemNotaEntradaEstoqueService<ItemNotaEntradaEstoque, ItemNota, DocumentoProprioEntrada> getItemNotaEntradaEstoqueService() {
      if (itemNotaEntradaEstoqueService == null) {
         throw new ConfigurationException("Serviço de item de nota de entrada em estoque não foi configurado corretamente");
      }
      return itemNotaEntradaEstoqueService;
   }

   public void setItemNotaEntradaEstoqueService(ItemNotaEntradaEstoqueService<ItemNotaEntradaEstoque, ItemNota, DocumentoProprioEntrada> itemNotaEntradaEstoqueService) {
      this.itemNotaEntradaEstoqueService = itemNotaEntradaEstoqueService;
   }

   public void setPerfilGradeBO(PerfilGradeBO<PerfilGrade> perfilGradeBO) {
      this.perfilGradeBO = perfilGradeBO;
   }

   public PerfilGradeBO<PerfilGrade> getPerfilGradeBO() {
      if (perfilGradeBO == null) {
         throw new ConfigurationException("O BO de perfil de grade não foi configurado corretamente.");
      }
      return perfilGradeBO;
   }

   @Override
   public void setCsosnBO(CSOSNBO<CSOSN> csosnBO) {
      this.csosnBO = csosnBO;
   }

   @Override
   public CSOSNBO<CSOSN> getCsosnBO() {
      if (csosnBO == null) {
         throw new ConfigurationException("O BO de CSOSN não foi configurado corretamente.");
      }
      return csosnBO;
   }

   @Override
   public ItemBO<Item> getItemBO() {
      if (itemBO == null) {
         throw new ConfigurationException("BO de Item não informado.");
      }
      return itemBO;
   }

   @Override
   public void setItemBO(ItemBO<Item> itemBO) {
      this.itemBO = itemBO;
   }

   public BO<DeclaracaoImportacao> getDeclaracaoImportacaoBO() {
      if (declaracaoImportacaoBO == null) {
         throw new ConfigurationException("DeclaracaoImportacaoBO não foi configurado.");
      }
      return declaracaoImportacaoBO;
   }

   public void setDeclaracaoImportacaoBO(BO<DeclaracaoImportacao> declaracaoImportacaoBO) {
      this.declaracaoImportacaoBO = declaracaoImportacaoBO;
   }

   public ComplementoSerialService<ComplementoSerial> getComplementoSerialService() {
      if (complementoSerialService == null) {
         throw new ConfigurationException("ComplementoSerialService não foi configurado.");
      }
      return complementoSerialService;
   }

   public void setComplementoSerialService(ComplementoSerialService<ComplementoSerial> complementoSerialService) {
      this.complementoSerialService = complementoSerialService;
   }

   public ParametroNFe getParametroNFe() {
      // valida and preencheNumeroNota use this parameter to decide whether the logged-in branch
      // uses NF-e.
      if (this.parametroNFe == null) {
         throw new ConfigurationException("Serviço de parâmetro da NFe não informado.");
      }

      return this.parametroNFe;
   }

   public void setParametroNFe(ParametroNFe parametroNFe) {
      this.parametroNFe = parametroNFe;
   }

   @Override
   public AcessoService<Permissao> getAcessoService() {
      if (acessoService == null) {
         throw new ConfigurationException("Serviço de acesso não informado.");
      }
      return acessoService;
   }

   @Override
   public void setAcessoService(AcessoService<Permissao> acessoService) {
      this.acessoService = acessoService;
   }

   public CFOPBO<CFOP> getCfopBO() {
      if (cfopBO == null) {
         throw new ConfigurationException("BO de CFOP não informado.");
      }
      return cfopBO;
   }

   /**
    * Injected by name as the cFOPBO resource; validaDadosDevolucao uses it to decide whether an
    * item's CFOP is a return CFOP.
    */
   @Resource(name = "cFOPBO")
   public void setCfopBO(CFOPBO<CFOP> cfopBO) {
      this.cfopBO = cfopBO;
   }

}
