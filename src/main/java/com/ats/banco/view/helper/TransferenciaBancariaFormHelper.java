/*
 * Form-helper contract for bank transfers; it extends LimpavelHelper and adds only type
 * parameters, with no methods of its own.
 */
package com.ats.banco.view.helper;

import com.ats.banco.model.pojo.TransferenciaBancaria;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.LimpavelHelper;

public interface TransferenciaBancariaFormHelper<Bean extends DialogoManutencaoBean, Pojo extends TransferenciaBancaria> extends LimpavelHelper {

}
