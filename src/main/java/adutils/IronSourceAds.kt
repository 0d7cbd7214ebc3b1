/*
 * Gives IronSource errors and ad sizes extension calls in this package that only pass through to
 * the helpers imported from utils, handing every argument on unchanged.
 */
package adutils

import android.content.Context
import android.view.ViewGroup
import ads.AdSize
import com.ironsource.mediationsdk.logger.IronSourceError
import errors.AdError
import utils.createAdLayoutParams
import utils.toAdError as toError

fun IronSourceError.toAdError(): AdError = toError()

fun AdSize.createLayoutParams(context: Context, sizeType: Int): ViewGroup.LayoutParams =
    createAdLayoutParams(this, context, sizeType)
