/*
 * Imports a data-collector text file into a blind stock check, where each line holds a code and a
 * quantity split by a configured separator. After the popup settings pass validation,
 * processaMapColetor reads the file from the configured first record line. It checks each line and
 * sums quantities per code into a map. processaDadosParaConferencia then resolves each code to an
 * active item or, failing that, to a product part, and hands rows to the blind-check popup helper.
 * Codes that match neither are dropped without a message.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.basico.model.bo.ParteProdutoBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.ParteProduto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RetornoLookupReferencia;
import com.ats.estoque.model.pojo.auxiliar.ConferenciaCega;
import com.ats.estoque.view.helper.ConferenciaCegaPopUpHelper;
import com.ats.estoque.view.helper.PopupArquivoColetorConferenciaCegaHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.myfaces.custom.fileupload.UploadedFile;

public class PopupArquivoColetorConferenciaCegaHelperImpl<PojoTabela extends ConferenciaCega> extends PopupArquivoColetorHelperImpl implements PopupArquivoColetorConferenciaCegaHelper<PojoTabela> {

    /**
     * Column positions after a line is split: the code comes first and the quantity second. Any
     * further columns are ignored.
     */
    private static final int IDX_QUANTIDADE = 1;
    private static final int IDX_CODIGO = 0;
    private ConferenciaCegaPopUpHelper<PojoTabela> conferenciaCegaPopupHelper;
    private ItemBO<Item> itemBO;
    private ParteProdutoBO<ParteProduto> parteProdutoBO;

    @Override
    public void processaArquivo() {
        // Nothing is read and the popup stays open when valida() returns false.
        if (valida()) {
            processaArquivoConferenciaCega();
            this.ocultar();
        }
    }

    protected void processaArquivoConferenciaCega() {
        // Does nothing unless there is a file, a non-empty separator and a first record line of at
        // least 1.
        if (getArquivo() != null && !NullUtil.isEmpty(getSeparador()) && NullUtil.integerNotNull(getLinhaDoPrimeiroRegistro()) > 0) {
            Map<String, Double> mapColetor = new HashMap<>();
            processaMapColetor(getArquivo(), getSeparador(), getLinhaDoPrimeiroRegistro(), mapColetor);
            processaDadosParaConferencia(mapColetor);
        }
    }

    protected void processaDadosParaConferencia(Map<String, Double> mapColetor) {
        if (mapColetor != null && mapColetor.size() >= 1) {
            // HashMap iteration means rows reach the popup helper in no fixed order, not in file
            // order.
            for (String chave : mapColetor.keySet()) {
                String codigo = null, descricao = null, codigoBarras = null;
                Double quantidade = mapColetor.get(chave);

                // Only the first entry returned is used, whatever the size of the list.
                List<RetornoLookupReferencia> produto = this.getItemBO().listaCodigoReferenciaAtivos(chave, 10, true);

                if (produto != null && produto.size() > 0) {
                    codigo = produto.iterator().next().getCodigo();
                    descricao = produto.iterator().next().getDescricao();
                    codigoBarras = produto.iterator().next().getReferencia();

                    PojoTabela pojoTabela = (PojoTabela) new ConferenciaCega();
                    pojoTabela.setCodigo(codigo);
                    pojoTabela.setCodigoBarra(codigoBarras);
                    pojoTabela.setDescricao(descricao);
                    // An item gets one row carrying the summed quantity for its code, marked as
                    // not a part.
                    pojoTabela.setQuantidade(quantidade);
                    pojoTabela.setParte(false);

                    adicionaDadoColetor(pojoTabela);
                } else {
                    // Product parts are added one unit at a time
                    ParteProduto parte = this.getParteProdutoBO().buscaParteProduto(chave);
                    if (parte != null) {
                        codigo = parte.getCodigo();
                        descricao = parte.getDescricaoPartes();
                        codigoBarras = parte.getCodigoBarras();
                        quantidade = NullUtil.doubleNotNull(quantidade);
                        double i = 0;
                        // Adds one row of quantity 1.0 per whole unit. For example, 3.7 gives
                        // three rows and 0.5 gives none, because the loop needs i + 1 <= quantity.
                        while (i + 1 <= quantidade) {
                            this.verificaParteItemConferencia(codigo, descricao, codigoBarras, 1.0);
                            i++;
                        }
                    }
                }
            }
        }
    }

    private void verificaParteItemConferencia(String codigo, String descricao, String codigoBarras, Double quantidade) {
        PojoTabela pojoColetor = (PojoTabela) new ConferenciaCega();
        pojoColetor.setCodigo(codigo);
        pojoColetor.setCodigoBarra(codigoBarras);
        pojoColetor.setDescricao(descricao);
        pojoColetor.setQuantidade(quantidade);
        pojoColetor.setParte(true);
        adicionaDadoColetor(pojoColetor);
    }

    /**
     * Each row is included and then limparPojoTabelaColetor is called, in that order, once per
     * row.
     */
    private void adicionaDadoColetor(PojoTabela pojoColetor) {
        this.getConferenciaCegaPopupHelper().incluiPojoTabelaColetor(pojoColetor);
        this.getConferenciaCegaPopupHelper().limparPojoTabelaColetor();
    }

    /**
     * Reads the collector file and sums the quantities per code into mapColetor.
     */
    private void processaMapColetor(UploadedFile arquivo, String separador, Integer linhaDoPrimeiroRegistro, Map<String, Double> mapColetor) {
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(arquivo.getInputStream()))) {
            String linha = null;
            Integer flag = 1;
            while ((linha = bufferedReader.readLine()) != null) {
                linha = linha.trim();
                if (flag >= linhaDoPrimeiroRegistro && !linha.isEmpty()) {
                    trataLinhaSeparador(separador, linha);

                    // A line with no separator gets this specific message first.
                    // separadorLocalValido then rejects lines where the separator sits at an edge.
                    if (!contemSeparador(linha, separador)) {
                        throw new ValidationException(
                                "Arquivo inválido." + "\n" + "O separador informado na configuração não foi encontrado na " + flag + "ª linha do arquivo coletor." + "\n\n"
                                + "Sugestão:" + "\n" + "Verifique se a linha informada possui um separador e se o mesmo é igual"
                                + " ao separador informado na configuração de importação de arquivo coletor.");
                    }

                    if (!separadorLocalValido(linha, separador)) {
                        throw new ValidationException("Arquivo inválido. " + "\n" + "Verifique a " + flag + "ª linha do arquivo coletor.");
                    }

                    String[] valores = quebraLinha(linha, separador);

                    // Repeated codes accumulate. For example, lines A;2 and A;3.5 leave A mapped
                    // to 5.5.
                    if (!NullUtil.isEmpty(valores[0]) && !NullUtil.isEmpty(valores[1])) {
                        if (!mapColetor.containsKey(valores[0])) {
                            mapColetor.put(valores[0], 0.0);
                        }
                        Double nova = mapColetor.get(valores[0]) + new Double(valores[1]);
                        mapColetor.put(valores[0], nova);
                    }
                }
                flag++;
            }
        } catch (IOException e) {
            getMessageService().exception(e);
        }
    }

    private boolean separadorLocalValido(String linha, String separador) {
        // True only when the first separator is neither the first nor the last character. For
        // example, A;5 passes, while ;5 and A; fail.
        if (linha.indexOf(separador) > 0 && linha.indexOf(separador) < linha.length() - 1) {
            return true;
        }
        return false;
    }

    private String[] quebraLinha(String linha, String separador) {
        String[] retorno = null;
        // The separator is escaped with a backslash and surrounding whitespace is consumed. With ;
        // as the separator, A1 ; 4 splits into A1 and 4. split drops trailing empty pieces.
        retorno = linha.split("\\s*" + "\\" + separador + "\\s*");
        retiraEspacos(retorno);
        validaLinha(retorno);
        return retorno;
    }

    private void validaLinha(String[] linha) {
        try {
            ValidationDSL validation = new ValidationDSL();
            // The quantity must be digits with an optional dot fraction. 4 and 4.5 pass, while
            // 4,5, -1 and .5 fail with a ValidationException that stops the import.
            validation.verdadeiro("Não foi possível ler os dados da linha.", linha != null).valida()
                    .verdadeiro("A quantidade de colunas está incorreta.", linha.length >= 2).valida()
                    .verdadeiro("A coluna quantidade não apresenta um valor numérico.", linha[IDX_QUANTIDADE].matches("\\d+(\\.\\d+)?")).valida();
        } catch (ValidationException e) {
            // Validation failures propagate and stop the import. Any other exception is reported
            // through the message service, and the split line is returned anyway.
            throw e;
        } catch (Exception e) {
            getMessageService().exception(e);
        }
    }

    private void retiraEspacos(String[] retorno) {
        if (retorno != null) {
            for (int i = 0; i < retorno.length; i++) {
                // Every whitespace character inside each piece is removed, so A 1 becomes A1.
                retorno[i] = NullUtil.stringNotNull(retorno[i]).replaceAll("\\s", "");
            }
        }
    }

    private boolean contemSeparador(String linha, String separador) {
        if (linha.contains(separador)) {
            return true;
        }
        return false;
    }

    private void trataLinhaSeparador(String separador, String linha) {
        if (separador.equals(" ")) {
        } else {
            linha = linha.replaceAll("\\s", "");
        }
    }

    /**
     * Unlike the BO getters, this returns null when unset, so it must be injected before
     * processing adds any row.
     */
    public ConferenciaCegaPopUpHelper<PojoTabela> getConferenciaCegaPopupHelper() {
        return conferenciaCegaPopupHelper;
    }

    @Override
    public void setConferenciaCegaPopupHelper(ConferenciaCegaPopUpHelper<PojoTabela> conferenciaCegaPopupHelper) {
        this.conferenciaCegaPopupHelper = conferenciaCegaPopupHelper;
    }

    @Override
    public ItemBO<Item> getItemBO() {
        if (this.itemBO == null) {
            throw new ConfigurationException("o BO de item não informado.");
        }
        return itemBO;
    }

    @Override
    public void setItemBO(ItemBO<Item> itemBO) {
        this.itemBO = itemBO;
    }

    public ParteProdutoBO<ParteProduto> getParteProdutoBO() {
        if (this.parteProdutoBO == null) {
            throw new ConfigurationException("o BO da parte produto não informado.");
        }
        return parteProdutoBO;
    }

    public void setParteProdutoBO(ParteProdutoBO<ParteProduto> parteProdutoBO) {
        this.parteProdutoBO = parteProdutoBO;
    }
}
